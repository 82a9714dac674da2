package com.dj.shivmahima.Utility;

import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment extends a.k.a.c {

    public abstract void setupViews(View v);

    public abstract void setupListeners();

    public abstract void loadData();

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // The fixed order lets loadData rely on views and listeners already being set up.
        setupViews(view);
        setupListeners();
        loadData();
    }
}
