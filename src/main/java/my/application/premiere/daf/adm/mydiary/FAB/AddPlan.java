/*
 * Lets the user enter one or more plans under a single date and stores them as rows of the PLANS
 * table. onCreate opens a writable database, shows today's date in dd.MM.yyyy form and gives the
 * adapter one blank entry; the card button appends more blank entries. The date label is shared
 * state: the picker callback rewrites it, and saving reads it back as the date of every inserted
 * row. Saving calls the adapter's save, refuses to write if any theme or description is empty,
 * then inserts all rows in one transaction and returns to MainActivity.
 */
package my.application.premiere.daf.adm.mydiary.FAB;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.Adapter.AddPlanAdapter;
import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;

public class AddPlan extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    DBHelper dbHelper;
    /**
     * Opened once in onCreate and used only by the insert in onOptionsItemSelected; it is closed
     * through dbHelper, both after saving and in onDestroy.
     */
    SQLiteDatabase database;
    AddPlanAdapter adapter;
    /**
     * Holds the chosen date as text; its content is what gets stored in the date column.
     */
    TextView calendar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);

        dbHelper = new DBHelper(getApplicationContext());
        database = dbHelper.getWritableDatabase();

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        calendar = findViewById(R.id.calendar);
        // The fixed pattern pads day and month to two digits, which the substring offsets below
        // depend on: day at 0–1, month at 3–4, year from 6.
        String date = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
        calendar.setText(date);

        int D = Integer.parseInt(date.substring(0,2));      //Day
        // DatePickerDialog counts months from zero, so one is subtracted here and added back in
        // onDateSet.
        int M = Integer.parseInt(date.substring(3,5))-1;    //month
        int Y = Integer.parseInt(date.substring(6));        //year

        // Built once with today as the first selection; the activity is both context and listener,
        // so a pick lands in onDateSet.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, Y,M,D);

        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        datePickerDialog.show();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        List<String> list = new ArrayList<>();
        // A single empty string makes the list start with one blank plan to fill in.
        list.add("");
        adapter = new AddPlanAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setNestedScrollingEnabled(false);


        CardView cardView = findViewById(R.id.add_plan_btn);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's save is called with false here and with true before writing to the
                // database.
                adapter.addItem("");
                adapter.save(false);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Turns the picker's zero-based month into the month number 1–12.
        month++;
        // Day and month are zero-padded so the label keeps the dd.MM.yyyy shape that onCreate
        // writes; day 5 with month index 2 becomes "05", then ".03." and the year.
        if (dayOfMonth<10)
        {
            calendar.setText("0" + dayOfMonth);
        }
        else {
            calendar.setText(dayOfMonth + "");
        }
        if (month<10)
        {
            // The label is built in two steps, so this reads back the day text set just above.
            calendar.setText(calendar.getText().toString() + ".0" + month + "." + year);
        }
        else{
            calendar.setText(calendar.getText().toString() + "." + month + "." + year);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.save_menu){
            // The check below reads themeList and descList with the same index, so descList must
            // be at least as long as themeList.
            adapter.save(true);
            adapter.notifyDataSetChanged();
            boolean error=false;
            for(int i=0;i<adapter.themeList.size();i++){
                // One blank theme or description stops the save; the method still returns true, so
                // the screen stays open and nothing is written.
                if (adapter.themeList.get(i).isEmpty() || adapter.descList.get(i).isEmpty()){
                    error=true;
                    break;
                }
            }
            if (error==false)
            {
                final ProgressDialog progressDialog = ProgressDialog.show(AddPlan.this, "Loading", "Please wait...", true);
                // Compiled once and rebound per row; clearBindings drops the previous row's values
                // before the new ones are bound.
                SQLiteStatement statement = database.compileStatement("insert into PLANS (theme, description, date) values(?,?,?);");
                // All rows commit together: if execute throws, setTransactionSuccessful is skipped
                // and endTransaction rolls the inserts back.
                database.beginTransaction();
                try{
                    for (int i=0;i<adapter.themeList.size();i++) {
                        statement.clearBindings();
                        statement.bindString(1, adapter.themeList.get(i));
                        statement.bindString(2, adapter.descList.get(i));
                        statement.bindString(3, calendar.getText().toString());
                        statement.execute();
                    }
                    database.setTransactionSuccessful();
                }finally {
                    database.endTransaction();
                    progressDialog.dismiss();
                    dbHelper.close();
                    startActivity(new Intent(AddPlan.this, MainActivity.class));
                    finish();

                }
            }
            return true;
        }

        // Any other item, including the up arrow, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Leaving by back or up closes the database opened in onCreate, as saving does.
        dbHelper.close();
        super.onDestroy();
    }
}
