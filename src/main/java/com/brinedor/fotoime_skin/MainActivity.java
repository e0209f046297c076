/*
 * Lists the names in NewMainActivity's static themeList, one per row. A tap starts
 * ThemeDetailActivity with a Bundle holding that theme's big image URL and its name under the
 * detail screen's keys.
 */
package com.brinedor.fotoime_skin;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brinedor.plugin.bean.ThemeSortBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the themes of NewMainActivity.themeList by name; a tap opens that theme's detail screen.
 */
public class MainActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // A null list gives an empty adapter instead of a crash.
        if (NewMainActivity.themeList != null) {
            for (ThemeSortBean theme : NewMainActivity.themeList) {
                names.add(theme.getName());
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The position indexes the same static list the adapter was built from, so that list must
        // not change between onCreate and the tap. Unlike onCreate, this method relies on the list
        // being non-null.
        ThemeSortBean theme = NewMainActivity.themeList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString(ThemeDetailActivity.bigImageUrlKey, theme.getBigImage());
        // The theme's name is the package name, so it is stored under the package-name key.
        bundle.putString(ThemeDetailActivity.packageNameKey, theme.getName());
        Intent intent = new Intent(this, ThemeDetailActivity.class);
        intent.putExtra(ThemeDetailActivity.bundleDataKey, bundle);
        startActivity(intent);
    }
}
