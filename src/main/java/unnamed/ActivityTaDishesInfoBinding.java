/*
 * Holds the views of the dish detail layout as fields that are found once, when the binding is
 * built, so screen code reads them without repeated lookups. inflate builds a fresh view tree with
 * no parent and wraps it, bind wraps a tree that already exists, and getRoot hands back the tree
 * so it can be set as the content view. An id missing from the tree leaves its field null, since
 * findViewById returns null for it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selreren.orderproject.R;

/**
 * The views of activity_ta_dishes_info2 that TaDishesInfoActivity reads, written by hand the way
 * the data-binding compiler would generate them.
 */
public class ActivityTaDishesInfoBinding {
    /**
     * Kept private and exposed through getRoot; it is the one view not looked up by id.
     */
    private final View root;
    public final Toolbar toolbar;
    public final AppBarLayout appBarLayout;
    public final NestedScrollView scrollView;
    public final ImageView dishImage;
    public final TextView nameText;
    public final TextView priceText;
    public final View detailLayout;
    public final View ingredientLayout;
    public final TextView ingredientText;
    public final View cookingMethodLayout;
    public final TextView cookingMethodText;
    public final View allergenLayout;
    public final TextView allergenText;
    public final View addableLayout;
    public final RecyclerView addableRecycler;
    public final View removableLayout;
    public final RecyclerView removableRecycler;
    public final View tasteLayout;
    public final RecyclerView tasteRecycler;
    public final EditText remarkEdit;
    public final TextView remarkCountText;
    public final TextView buttonCancel;
    public final TextView buttonConfirm;
    /**
     * Found under the id floating. Several field names differ from their ids, e.g. appBarLayout
     * comes from app_bar_layout.
     */
    public final FloatingActionButton floatingButton;

    /**
     * Private, so instances come only from inflate or bind. Every field is set once here and never
     * changes.
     */
    private ActivityTaDishesInfoBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        scrollView = root.findViewById(R.id.scroll_view);
        dishImage = root.findViewById(R.id.dish_image);
        nameText = root.findViewById(R.id.name_text);
        priceText = root.findViewById(R.id.price_text);
        detailLayout = root.findViewById(R.id.detail_layout);
        ingredientLayout = root.findViewById(R.id.ingredient_layout);
        ingredientText = root.findViewById(R.id.ingredient_text);
        cookingMethodLayout = root.findViewById(R.id.cooking_method_layout);
        cookingMethodText = root.findViewById(R.id.cooking_method_text);
        allergenLayout = root.findViewById(R.id.allergen_layout);
        allergenText = root.findViewById(R.id.allergen_text);
        addableLayout = root.findViewById(R.id.addable_layout);
        addableRecycler = root.findViewById(R.id.addable_recycler);
        removableLayout = root.findViewById(R.id.removable_layout);
        removableRecycler = root.findViewById(R.id.removable_recycler);
        tasteLayout = root.findViewById(R.id.taste_layout);
        tasteRecycler = root.findViewById(R.id.taste_recycler);
        remarkEdit = root.findViewById(R.id.remark_edit);
        remarkCountText = root.findViewById(R.id.remark_count_text);
        buttonCancel = root.findViewById(R.id.button_cancel);
        buttonConfirm = root.findViewById(R.id.button_confirm);
        floatingButton = root.findViewById(R.id.floating);
    }

    public static ActivityTaDishesInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the tree comes back unattached, and the
        // root's layout_ attributes from the XML are not turned into layout params.
        return bind(inflater.inflate(R.layout.activity_ta_dishes_info2, null, false));
    }

    public static ActivityTaDishesInfoBinding bind(View root) {
        // Does not check that root really is this layout. Any view is accepted, and fields for ids
        // it lacks are left null.
        return new ActivityTaDishesInfoBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
