/*
 * Shows the design category tree as checkable rows and turns the user's ticks into a
 * comma-separated id list. onCreate reads the mode, the preselected ids and the count flag from
 * the intent, wires the toolbar and buttons, copies the session's category list into a
 * CategoryNode tree through buildNodeTree, and then places that tree on a RecyclerView adapter
 * inside the container. Check state lives on the nodes themselves, so Clear, Select All and Submit
 * all walk treeHolder.rootNode. In ACT_FOR_RESULT mode Submit returns the ids to the caller. In
 * any other mode it opens MatrixActivity with them and sets the static isSearchLaunched flag,
 * which back navigation clears.
 */
package com.evravan.jewelflowpro.feature_category;

import app.ui.dialogs.ToastHelper;

import app.ui.dialogs.ToolbarHelper;

import app.treeview.TreeCallbacks;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.base.BaseActivity;

import app.category.tree.CategoryNode;
import app.category.tree.CategoryTreeAdapter;
import app.category.tree.CategoryTreeWalker;
import app.category.tree.CategoryViewState;

import app.util3.AppLogger;
import app.util3.AppSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import theme.ThemeColors;

import treeanimation.TreeItemAnimator;

public class MultiCatSelectTreeActivity extends BaseActivity {
    public ViewGroup container;

    /**
     * Static, so every instance shares it. It is set true when Submit runs in search mode and set
     * false again in onBackPressed.
     */
    public static Boolean isSearchLaunched = false;

    /**
     * This is the same list object as the session's designMasterCategories, read in onCreate. When
     * it is null the tree stays empty.
     */
    public ArrayList<DesignItem> categories;
    /**
     * Holds the comma-joined ids of the checked nodes and is rebuilt on each Submit, e.g. "12,40".
     */
    public String selectedCatTreeIds = "";
    /**
     * Holds the code of the single chosen category for the matrix search. It is "0" when two or
     * more ids are chosen, and "" when one id is chosen but no category matches it.
     */
    public String selectedCatId = "0";


    public Button submitButton, clearButton;

    public CategoryNode rootNode;
    /**
     * Scratch value reused by buildNodeTree for whichever node it is building; it is true when
     * that category's child list is empty.
     */
    public Boolean isLeaf = true;
    /**
     * Holds the root and the RecyclerView that every button handler walks and refreshes.
     */
    public CategoryViewState treeHolder;

    public ToolbarHelper toolbarHelper;
    public AppCompatCheckBox selectAllCheckBox;

    /**
     * mode selects the Submit behaviour, and selectedIds is a comma-separated list of ids to
     * pre-check.
     */
    public String mode = "NORMAL", selectedIds = "";
    public boolean showCount = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree_inflate_layout);

        // selectedIds is read only when a "mode" extra is present, so a caller that passes
        // preselected ids must also pass a mode.
        if (getIntent() != null) {
            if (getIntent().hasExtra("mode")) {
                mode = getIntent().getStringExtra("mode");
                selectedIds = getIntent().getStringExtra("selectedIds");
            }
            if (getIntent().hasExtra("showCount"))
                showCount = getIntent().getBooleanExtra("showCount", true);
        }

        toolbarHelper = new ToolbarHelper();
        // Any mode other than ACT_FOR_RESULT, compared ignoring case, gets the search title.
        String headerTitle = mode.equalsIgnoreCase("ACT_FOR_RESULT") ? getString(R.string.multiple_category) : "Search by category";
        toolbarHelper.setup(this,
                null,
                headerTitle
        );



        // The toolbar arrow goes through onBackPressed, so the search flag is reset the same way
        // as with the system back key.
        toolbarHelper.toolbar.setNavigationOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        container = findViewById(R.id.container);
        clearButton = findViewById(R.id.clear_button);

        // The clear button takes the primary colour for both its background tint and its text,
        // while Submit below uses the foreground colour for its text.
        clearButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        clearButton.setTextColor(ThemeColors.getColor("btn_primary_color"));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking Select All fires its listener only if the box was checked, and that
                // listener unchecks the whole tree. The loop below then clears every node
                // directly, which covers the case where the box was already unchecked.
                selectAllCheckBox.setChecked(false);
                selectedCatTreeIds = "";
                ArrayList<CategoryNode> allNodes = new ArrayList<>();
                CategoryNode root = treeHolder.rootNode;
                CategoryTreeWalker.addSubtree(allNodes, root);
                // The root is a nameless holder, so it is dropped and only real categories are
                // changed.
                allNodes.remove(root);
                for (int i = 0; i < allNodes.size(); i++) {
                    allNodes.get(i).checked = false;
                    // Rebuild the visible rows after each change
                    RecyclerView recyclerView = treeHolder.recyclerView;
                    if (recyclerView != null) {
                        CategoryTreeAdapter adapter = (CategoryTreeAdapter) recyclerView.getAdapter();
                        ArrayList visibleNodes = adapter.visibleNodes;
                        // The adapter's row list is emptied in place and refilled from the root's
                        // top-level children, so the rows redraw with the new check state while
                        // the adapter keeps the same list object.
                        visibleNodes.clear();
                        ArrayList<CategoryNode> topNodes = (ArrayList) adapter.rootNode.getChildren();
                        for (CategoryNode node : topNodes)
                            CategoryTreeAdapter.addVisibleNodes(visibleNodes, node);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        submitButton = findViewById(R.id.submit_button);
        submitButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Result mode joins every checked node anywhere in the tree, in the order the walk
                // returns them. No other screen is opened.
                if (mode.equalsIgnoreCase("ACT_FOR_RESULT")) {
                    StringBuilder pids = new StringBuilder();
                    ArrayList<CategoryNode> selectedCategories = new ArrayList<>();
                    CategoryNode root = treeHolder.rootNode;
                    CategoryTreeWalker.addSubtree(selectedCategories, root);
                    // The holder root is removed so its id never enters the list.
                    selectedCategories.remove(root);

                    // m counts the ids appended so far, so a comma goes before every id except the
                    // first; checked nodes 12 and 40 give "12,40".
                    int m=0;
                    for (int i = 0; i < selectedCategories.size(); i++) {
                        if (selectedCategories.get(i).checked) {
                            String id = selectedCategories.get(i).id.toString();
                            if (m == 0)
                                pids.append(id);
                            else
                                pids.append(",").append(id);
                            m++;
                        }
                    }
                    selectedCatTreeIds = pids.toString();
                    // With nothing ticked the screen stays open and shows a message instead of
                    // returning an empty result.
                    if (selectedCatTreeIds.isEmpty()) {
                        ToastHelper.show(MultiCatSelectTreeActivity.this, 1, getString(R.string.tree_no_item_selected));
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selectedCatTreeIds", selectedCatTreeIds);
                    // The caller reads the ids from the "selectedCatTreeIds" extra of this
                    // RESULT_OK intent.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The flag is set before the empty check further down, so it is true even when
                    // no search is opened.
                    isSearchLaunched = true;
                    StringBuilder pids = new StringBuilder();
                    // Here the ids come from the nodes that checkedNodes returns rather than from
                    // a full walk, and they are joined with commas in the same way.
                    ArrayList<CategoryNode> selectedCategory = CategoryTreeWalker.checkedNodes(treeHolder.rootNode);

                    for (int i = 0; i < selectedCategory.size(); i++) {
                        String id = selectedCategory.get(i).id.toString();
                        if (i == 0)
                            pids.append(id);
                        else
                            pids.append(",").append(id);
                    }
                    selectedCatTreeIds = pids.toString();

                    // Splitting an empty string yields one empty element. So with nothing ticked
                    // this single-id branch still runs, finds no match and leaves selectedCatId as
                    // "", and the empty check further down then stops the search.
                    String[] stringArray = selectedCatTreeIds.split(",");
                    if (stringArray.length == 1) {
                        String first = stringArray[0];
                        // Reset to empty so that a lookup with no match does not carry over a code
                        // from an earlier Submit.
                        selectedCatId = "";

                        if (categories != null && categories.size() > 0) {
                            for (int i = 0; i < categories.size(); i++) {
                                // Ids are compared ignoring case against the one chosen id. On a
                                // match, selectedCatId takes that category's code: choosing only
                                // id "15" whose category code is "A1" passes "A1" to the matrix
                                // screen.
                                if (categories.get(i).id.toLowerCase().equals(first.toLowerCase())) {
                                    selectedCatId = categories.get(i).code;
                                    break;
                                } else {
                                    // Below the top level the search follows the same shape as
                                    // buildNodeTree. Child lists are scanned from index 1, down to
                                    // at most six levels.
                                    if (categories.get(i).children.size() > 0) {
                                        for (int j = 1; j < categories.get(i).children.size(); j++) {
                                            if (categories.get(i).children.get(j).id.toLowerCase().equals(first.toLowerCase())) {
                                                selectedCatId = categories.get(i).children.get(j).code;
                                                break;
                                            } else {
                                                if (categories.get(i).children.get(j).children.size() > 0) {
                                                    for (int k = 1; k < categories.get(i).children.get(j).children.size(); k++) {
                                                        if (categories.get(i).children.get(j).children.get(k).id.toLowerCase().equals(first.toLowerCase())) {
                                                            selectedCatId = categories.get(i).children.get(j).children.get(k).code;
                                                            break;
                                                        } else {
                                                            if (categories.get(i).children.get(j).children.get(k).children.size() > 0) {
                                                                for (int l = 1; l < categories.get(i).children.get(j).children.get(k).children.size(); l++) {
                                                                    if (categories.get(i).children.get(j).children.get(k).children.get(l).id.toLowerCase().equals(first.toLowerCase())) {
                                                                        selectedCatId = categories.get(i).children.get(j).children.get(k).children.get(l).code;
                                                                        break;
                                                                    } else {
                                                                        if (categories.get(i).children.get(j).children.get(k).children.get(l).children.size() > 0) {
                                                                            for (int m = 1; m < categories.get(i).children.get(j).children.get(k).children.get(l).children.size(); m++) {
                                                                                if (categories.get(i).children.get(j).children.get(k).children.get(l).children.get(m).id.toLowerCase().equals(first.toLowerCase())) {
                                                                                    selectedCatId = categories.get(i).children.get(j).children.get(k).children.get(l).children.get(m).code;
                                                                                    break;
                                                                                } else {
                                                                                    if (categories.get(i).children.get(j).children.get(k).children.get(l).children.get(m).children.size() > 0) {
                                                                                        for (int n = 1; n < categories.get(i).children.get(j).children.get(k).children.get(l).children.get(m).children.size(); n++) {
                                                                                            if (categories.get(i).children.get(j).children.get(k).children.get(l).children.get(m).children.get(n).id.toLowerCase().equals(first.toLowerCase())) {
                                                                                                selectedCatId = categories.get(i).children.get(j).children.get(k).children.get(l).children.get(m).children.get(n).code;
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Two or more ids give the code "0".
                        selectedCatId = "0";
                    }

                    // Only a non-empty id list opens the matrix screen. It receives the joined
                    // ids, the single-category code, the session design type in two places, and
                    // fixed literal values for the other arguments.
                    if (!selectedCatTreeIds.isEmpty()) {
                        MatrixActivity.startMatrixForCollection(
                                MultiCatSelectTreeActivity.this,
                                "simple",
                                selectedCatTreeIds,
                                "",
                                "Multiple Category Result",
                                "0",
                                "",
                                AppSession.getInstance().designType,
                                selectedCatId,
                                "No",
                                AppSession.getInstance().designType);
                    } else
                        ToastHelper.show(MultiCatSelectTreeActivity.this, 1, getString(R.string.tree_no_item_selected));
                }
            }
        });


        selectAllCheckBox = findViewById(R.id.checkbox_selectAll);
        selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("btn_primary_color")));
        // Checking or unchecking applies that state to every node under the root through
        // setCheckedBelow. It then rebuilds the visible rows so each one redraws, and the label
        // changes to name the next action.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    selectAllCheckBox.setText("UNSELECT ALL");
                    CategoryTreeWalker.setCheckedBelow(treeHolder.rootNode, true);
                    RecyclerView recyclerView = treeHolder.recyclerView;
                    if (recyclerView != null) {
                        CategoryTreeAdapter adapter = (CategoryTreeAdapter) recyclerView.getAdapter();
                        ArrayList visibleNodes = adapter.visibleNodes;
                        visibleNodes.clear();
                        ArrayList<CategoryNode> topNodes = (ArrayList) adapter.rootNode.getChildren();
                        for (CategoryNode node : topNodes)
                            CategoryTreeAdapter.addVisibleNodes(visibleNodes, node);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    selectAllCheckBox.setText("SELECT ALL");
                    CategoryTreeWalker.setCheckedBelow(treeHolder.rootNode, false);
                    RecyclerView recyclerView = treeHolder.recyclerView;
                    if (recyclerView != null) {
                        CategoryTreeAdapter adapter = (CategoryTreeAdapter) recyclerView.getAdapter();
                        ArrayList visibleNodes = adapter.visibleNodes;
                        visibleNodes.clear();
                        ArrayList<CategoryNode> topNodes = (ArrayList) adapter.rootNode.getChildren();
                        for (CategoryNode node : topNodes)
                            CategoryTreeAdapter.addVisibleNodes(visibleNodes, node);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });





        // The root has no name and only holds the top-level categories as children. Rows are built
        // from its children, so it is never shown as a row itself.
        rootNode = new CategoryNode();
        rootNode.name = null;
        rootNode.children = new ArrayList<>();

        categories = AppSession.getInstance().designMasterCategories;
        // Without category data the user sees an error, but the adapter below is still built on
        // the empty root, so the screen shows no rows rather than failing.
        if(categories == null)
            ToastHelper.show(this, 1, getString(R.string.error_category_data));
        else
            buildNodeTree();

        // The callbacks are given this activity and showCount, then handed to the adapter.
        TreeCallbacks treeCallbacks = new TreeCallbacks();
        treeCallbacks.activity = this;
        treeCallbacks.showCount = showCount;
        treeHolder = new CategoryViewState();
        treeHolder.rootNode = rootNode;
        if (treeHolder.recyclerView == null) {
            RecyclerView recyclerView = new RecyclerView(this, null);
            // Turning off touch splitting means a multi-finger touch is not split across several
            // rows.
            recyclerView.setMotionEventSplittingEnabled(false);
            // Change animations are switched off by the cast below, which requires
            // TreeItemAnimator to be a SimpleItemAnimator; if it were not, the cast would throw.
            recyclerView.setItemAnimator(new TreeItemAnimator());
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            CategoryTreeAdapter adapter = new CategoryTreeAdapter();
            adapter.context = this;
            adapter.rootNode = rootNode;
            adapter.callbacks = treeCallbacks;
            adapter.placeholderView = new View(this);
            // The visible list starts from the top-level nodes, and addVisibleNodes decides which
            // descendants join them. The button handlers later clear and refill this same list
            // object.
            ArrayList visibleNodes = new ArrayList<>();
            adapter.visibleNodes = visibleNodes;
            visibleNodes.clear();
            ArrayList<CategoryNode> topNodes = (ArrayList) adapter.rootNode.getChildren();
            for (CategoryNode node : topNodes)
                CategoryTreeAdapter.addVisibleNodes(visibleNodes, node);
            recyclerView.setAdapter(adapter);
            treeHolder.recyclerView = recyclerView;
        }

        View treeView = treeHolder.recyclerView;
        // The list fills the container in both directions.
        treeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(treeView);



    }


    // Builds up to six levels of tree nodes from the category list; child lists are read from index 1.
    public final void buildNodeTree() {

        try {

            // An empty category list adds nothing and leaves the root childless.
            if (categories.size() > 0) {
                for (int i = 0; i < categories.size(); i++) {

                    // A node is a leaf exactly when its source category has no children. The same
                    // test is repeated at every level below.
                    if (categories.get(i).children.size() > 0)
                        isLeaf = false;
                    else
                        isLeaf = true;

                    CategoryNode treeNode = new CategoryNode(categories.get(i).title, categories.get(i).id, categories.get(i).product_count, isLeaf);
                    treeNode.setLevel(0);
                    // Wrapping both strings in commas matches whole ids only. With selectedIds
                    // "3,15", the string ",3,15," contains ",15," but not ",1,", so id 15 is
                    // checked and id 1 is not.
                    if (("," + selectedIds + ",").contains("," + treeNode.getId() + ","))
                        treeNode.check();
                    // Each node's children are built and attached before the node itself is added
                    // to its parent, so every node enters the tree together with its complete
                    // subtree.
                    if (categories.get(i).children.size() > 0) {
                        for (int j = 1; j < categories.get(i).children.size(); j++) {

                            if (categories.get(i).children.get(j).children.size() > 0)
                                isLeaf = false;
                            else
                                isLeaf = true;

                            CategoryNode treeNodeC1 = new CategoryNode(categories.get(i).children.get(j).title, categories.get(i).children.get(j).id, categories.get(i).children.get(j).product_count, isLeaf);
                            treeNodeC1.setLevel(1);
                            if (("," + selectedIds + ",").contains("," + treeNodeC1.getId() + ","))
                                treeNodeC1.check();
                            if (categories.get(i).children.get(j).children.size() > 0) {
                                for (int jj = 1; jj < categories.get(i).children.get(j).children.size(); jj++) {

                                    if (categories.get(i).children.get(j).children.get(jj).children.size() > 0)
                                        isLeaf = false;
                                    else
                                        isLeaf = true;

                                    CategoryNode treeNodeC2 = new CategoryNode(categories.get(i).children.get(j).children.get(jj).title, categories.get(i).children.get(j).children.get(jj).id, categories.get(i).children.get(j).children.get(jj).product_count, isLeaf);
                                    treeNodeC2.setLevel(2);
                                    if (("," + selectedIds + ",").contains("," + treeNodeC2.getId() + ","))
                                        treeNodeC2.check();
                                    if (categories.get(i).children.get(j).children.get(jj).children.size() > 0) {
                                        for (int k = 1; k < categories.get(i).children.get(j).children.get(jj).children.size(); k++) {

                                            if (categories.get(i).children.get(j).children.get(jj).children.get(k).children.size() > 0)
                                                isLeaf = false;
                                            else
                                                isLeaf = true;

                                            CategoryNode treeNodeC3 = new CategoryNode(categories.get(i).children.get(j).children.get(jj).children.get(k).title, categories.get(i).children.get(j).children.get(jj).children.get(k).id, categories.get(i).children.get(j).children.get(jj).children.get(k).product_count, isLeaf);
                                            treeNodeC3.setLevel(3);
                                            if (("," + selectedIds + ",").contains("," + treeNodeC3.getId() + ","))
                                                treeNodeC3.check();
                                            if (categories.get(i).children.get(j).children.get(jj).children.get(k).children.size() > 0) {
                                                for (int l = 1; l < categories.get(i).children.get(j).children.get(jj).children.get(k).children.size(); l++) {

                                                    if (categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).children.size() > 0)
                                                        isLeaf = false;
                                                    else
                                                        isLeaf = true;

                                                    CategoryNode treeNodeC4 = new CategoryNode(categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).title, categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).id, categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).product_count, isLeaf);
                                                    treeNodeC4.setLevel(4);
                                                    if (("," + selectedIds + ",").contains("," + treeNodeC4.getId() + ","))
                                                        treeNodeC4.check();
                                                    if (categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).children.size() > 0) {
                                                        for (int m = 1; m < categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).children.size(); m++) {
                                                            // Nodes on the sixth level are always built as
                                                            // leaves, so any deeper children in the data are not
                                                            // added to the tree.
                                                            isLeaf = true;
                                                            CategoryNode treeNodeC5 = new CategoryNode(categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).children.get(m).title, categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).children.get(m).id, categories.get(i).children.get(j).children.get(jj).children.get(k).children.get(l).children.get(m).product_count, isLeaf);
                                                            // Nodes on the sixth level get level 10.
                                                            treeNodeC5.setLevel(10);
                                                            if (("," + selectedIds + ",").contains("," + treeNodeC5.getId() + ","))
                                                                treeNodeC5.check();
                                                            treeNodeC4.addChild(treeNodeC5);
                                                        }
                                                    } else
                                                        treeNodeC4.setLevel(4);


                                                    treeNodeC3.addChild(treeNodeC4);
                                                }
                                            } else
                                                treeNodeC3.setLevel(3);


                                            treeNodeC2.addChild(treeNodeC3);
                                        }
                                    } else
                                        treeNodeC2.setLevel(2);


                                    treeNodeC1.addChild(treeNodeC2);
                                }
                            } else
                                treeNodeC1.setLevel(1);
                            treeNode.addChild(treeNodeC1);
                        }
                    } else
                        treeNode.setLevel(0);

                    // Each top-level node is attached to the root only after its whole subtree has
                    // been built.
                    rootNode.addChild(treeNode);

                }
            }
        } catch (Exception e) {
            // Any exception is logged by its message and then rethrown, so it reaches onCreate
            // instead of leaving the tree half built without notice.
            AppLogger.logDebug("exception", e.getMessage());
            throw e;
        }
    }



    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared after the inherited back handling has run.
        isSearchLaunched = false;
    }
}
