package my.application.premiere.daf.adm.mydiary.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;

import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;
import my.application.premiere.daf.adm.mydiary.Settings.AdapterLanguage;
import my.application.premiere.daf.adm.mydiary.Settings.Security;
import my.application.premiere.daf.adm.mydiary.Settings.Theme;

/**
 * The fourth page: opens Theme and Security, and shows the language list.
 */
public class SettingsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        LinearLayout layout = view.findViewById(R.id.settings_background);
        layout.setBackgroundColor(MainActivity.backgroundColor);

        view.findViewById(R.id.theme_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Theme.class));
            }
        });
        view.findViewById(R.id.security_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Security.class));
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.language_recycler);
        recyclerView.setAdapter(new AdapterLanguage(getContext(),
                Arrays.asList(getResources().getStringArray(R.array.languages))));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }
}
