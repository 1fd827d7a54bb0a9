package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import obnoro.groupfor.whatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CategoryGridAdapterTest {

    @Test
    public void showsSixCellsStartingAtStartIndex() {
        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Category category = new Category();
            category.setCategoryTitle("Category " + i);
            categories.add(category);
        }
        CategoryGridAdapter grid = new CategoryGridAdapter(RuntimeEnvironment.getApplication(), categories, 3);
        assertEquals(6, grid.getCount());
        View first = grid.getView(0, null, null);
        assertEquals("Category 3", ((TextView) first.findViewById(R.id.grid_text)).getText().toString());
        View last = grid.getView(5, first, null);
        assertEquals("Category 8", ((TextView) last.findViewById(R.id.grid_text)).getText().toString());
    }
}
