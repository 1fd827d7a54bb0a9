/*
 * Adds a tap that starts the group list to each grid cell the superclass builds, and lets the home
 * screen swap in a new category list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import obnoro.groupfor.whatsapp.GroupListActivity;

import java.util.ArrayList;

/**
 * The home grid: one grid_single cell for every category set, and a tap on a cell opens that
 * category's group list.
 */
public class CategoryAdapter extends CategoryGridAdapter {

    public CategoryAdapter(Context context) {
        // Starts with an empty list, so getCount is 0 until setCategories runs.
        super(context, new ArrayList<Category>(), 0);
    }

    public void setCategories(ArrayList<Category> categories) {
        // Keeps the caller's list itself, not a copy, so later changes to that list also change
        // what getCount and getView read.
        items = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int i, View newView, ViewGroup viewGroup) {
        View cell = super.getView(i, newView, viewGroup);
        final Category category = items.get(i);
        // A new listener is set on every call, so a reused cell opens the category now at its
        // position.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), GroupListActivity.class);
                intent.putExtra("categoriesName", category.getCategoryTitle());
                intent.putExtra("categoriesId", category.getCategoryId());
                view.getContext().startActivity(intent);
            }
        });
        return cell;
    }
}
