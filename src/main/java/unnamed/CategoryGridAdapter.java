/*
 * Shows a window of six categories in a grid. Cell i displays the title and image of
 * items[startIndex + i], with Glide loading the image from its address. The list must therefore
 * hold at least startIndex + 6 entries.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import obnoro.groupfor.whatsapp.R;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {

    int startIndex = 0;
    private Context context;
    ArrayList<Category> items;

    public CategoryGridAdapter(Context context, ArrayList<Category> items, int startOfIndex){
        this.context = context;
        this.items = items;
        startIndex = startOfIndex;
    }

    @Override
    public int getCount() {
        // Fixed at six cells whatever the list size; with startIndex 6, the cells read entries 6
        // through 11.
        return 6;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int j) {
        return 0;
    }


    @Override
    public View getView(int i, View newView, ViewGroup viewGroup) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // A recycled cell view is reused, and only its text and image are rebound.
        if (newView == null) {

            // get layout from grid_single.xml
            gridView = mInflater.inflate(R.layout.grid_single, null);

        } else {
            gridView = newView;
        }

        // set text view with string
        TextView textView = (TextView) gridView.findViewById(R.id.grid_text);

        ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_image);
        textView.setText(items.get(startIndex + i).getCategoryTitle());

        Glide.with(context).load(items.get(startIndex + i).getCategoryImage()).into(imageView);

        return gridView;
    }
}
