/*
 * Checks NavigationAdapter's rows: a row bound again for a non-bold item must lose its bold text,
 * and setItems must replace what a laid-out list shows. Items come from action, which builds each
 * NavigationItem with 12 as its first argument and a bold flag; the same 12 is passed as
 * onCreateViewHolder's view type. The class runs under Robolectric's native graphics mode.
 */
package at.rentavik.wetterserv.ui.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.NavigationAdapter;
import at.rentavik.wetterserv.R;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import model.NavigationItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationListTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static NavigationItem action(String title, boolean bold) {
        return new NavigationItem(12, title, 0, null, false, bold);
    }

    @Test
    public void aRowBoundAgainForANormalItemIsNoLongerBold() {
        // One holder is bound twice, as when a row is reused: first bold, then not, and the
        // typeface must follow each bind.
        BaseViewHolder<NavigationItem> holder = new NavigationAdapter().onCreateViewHolder(new FrameLayout(activity), 12);
        TextView title = holder.itemView.findViewById(R.id.tvTitle);

        holder.bind(action("Orte bearbeiten", true));
        assertTrue(title.getTypeface().isBold());
        holder.bind(action("Impressum", false));
        assertFalse(title.getTypeface().isBold());
    }

    @Test
    public void newItemsReplaceTheShownOnes() {
        // The list is laid out with two items, then given three new ones and laid out again;
        // measuring and laying out by hand binds rows without a window.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NavigationAdapter adapter = new NavigationAdapter();
        adapter.setItems(Arrays.asList(action("Orte bearbeiten", true), action("Impressum", false)));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);

        String[] titles = {"Wien", "Graz", "Linz"};
        adapter.setItems(Arrays.asList(action(titles[0], false), action(titles[1], false), action(titles[2], false)));
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);

        // Each of the three positions must show its new title, so no title from the first two
        // items may remain.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
    }
}
