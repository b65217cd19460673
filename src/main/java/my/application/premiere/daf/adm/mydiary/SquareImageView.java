/*
 * Image view that makes itself square when its parent fixes only one side, copying that side's
 * size to the other; in every other case it measures like a normal image view.
 */
package my.application.premiere.daf.adm.mydiary;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width EXACTLY 300 with height AT_MOST 800 gives 300 by 300, while both sides
        // EXACTLY at 300 and 200 fall through and stay 300 by 200.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY){
            //Если есть привязка только по ширине - высота равна ширине
            setMeasuredDimension(measuredWidth, measuredWidth);
        } else if(heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY){
            //Если есть привязка только по высоте - ширина равна высоте
            setMeasuredDimension(measuredHeight, measuredHeight);
        } else {
            //Иначе - стандартное измерение
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
