/*
 * Builds the dashboard grid. The base onCreate has already set the theme and the dashboard_main
 * layout; this onCreate then runs the action bar and ad setup and fills the recycler with one
 * entry per name from getActivityClasses. Each name is resolved as an activity class in the app's
 * own package. Binding stores that component in the holder so that a tap can start it.
 */
package com.mivorio.dev623845.app681414;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base activity of the dashboard: a grid with one entry per activity name, labelled with that
 * activity's title; a tap starts the activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has applied the theme and set the content view through
        // setMainLayout, so the recycler below exists.
        setupActivity();

        final RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        // The grid starts at 2 spans; DashboardTest shows the count then follows the screen width.
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recycler.setAdapter(new EntryAdapter(getActivityClasses()));
    }

    @Override
    protected void setMainLayout() {
        setContentView(R.layout.dashboard_main);
    }

    private final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {

        private final String[] names;

        EntryAdapter(final String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public EntryHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new EntryHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(final EntryHolder holder, final int position) {
            // Names are relative class names: "Foo" in package com.x becomes com.x.Foo.
            holder.component = new ComponentName(getPackageName(), getPackageName() + "." + names[position]);
            final PackageManager packageManager = getPackageManager();
            try {
                // The label is the activity's manifest label; if the package manager knows no such
                // activity, the raw name is shown instead.
                holder.label.setText(packageManager.getActivityInfo(holder.component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                holder.label.setText(names[position]);
            }
        }

        final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            final TextView label;
            /**
             * Reassigned on every bind, so a recycled holder launches the entry it shows now.
             */
            ComponentName component;

            EntryHolder(final View view) {
                super(view);
                label = (TextView) view.findViewById(android.R.id.text1);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(final View view) {
                IntentLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component));
            }
        }
    }
}
