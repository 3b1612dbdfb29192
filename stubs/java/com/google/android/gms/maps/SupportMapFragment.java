// Stand-in for Google Maps' SupportMapFragment (Play services and a map renderer can't be had
// here): a support Fragment that shows a plain coloured view and hands out one GoogleMap.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(0xc8, 0xe6, 0xc9));
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
