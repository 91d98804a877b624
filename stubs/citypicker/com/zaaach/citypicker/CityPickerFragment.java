// Stand-in for CityPicker (com.zaaach.citypicker, not served here): a list of cities; picking
// one finishes the host activity with the city's name ("picked_city") and code
// ("picked_city_code", a long) as its result.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.db.DBManager;

import java.util.ArrayList;
import java.util.List;

public class CityPickerFragment extends Fragment {

    public CityPickerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the fixed cities held in DBManager are listed, with no search box, location or
        // hot-city rows such as the CityPicker library shows.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < DBManager.getCityCount(); i++) {
            names.add(DBManager.getCityName(i));
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("picked_city", DBManager.getCityName(position));
            data.putExtra("picked_city_code", DBManager.getCityCode(position));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        });
        return list;
    }
}
