/*
 * Turns a list of strings into a RecyclerView of tappable, color-styled buttons and tracks which
 * of them are selected. A caller sets the public fields, usually starting from create(), and then
 * calls buildRecyclerView(). That call picks a flexbox or linear layout manager and one of three
 * inner adapters: a single-choice adapter with an optional trailing text field, a multi-choice
 * adapter that toggles values in selectedValues, or a count adapter that shows the numbers held in
 * itemCounts. The adapters read and write the outer fields directly, so selectIndex, selectValue,
 * setInputText, setCount and replaceItems change those fields and then ask the adapter to rebind.
 * Listeners and items must be in place before the build, because each adapter keeps the references
 * it was given.
 */
package app.presenter;

import app.diamond.R;
import app.diamond.ui.SpacingItemDecoration;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.ViewUtils;
import androidx.core.graphics.ColorUtils;
import urls.UrlBuilder;
import theme.ThemeColors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.evravan.jewelflowpro.video_calling.ui.fragment.FragmentItemListener;

import java.util.ArrayList;

public final class ButtonSelector {
    /**
     * Passed to SingleSelectAdapter when buildRecyclerView runs. Assigning a new listener later
     * does not reach an adapter that has already been built.
     */
    public ItemSelectListener itemSelectListener;
    /**
     * Handed to CountAdapter, which is used only when countMode is on and selectionMode is not
     * AUTO.
     */
    public FragmentItemListener fragmentListener;
    /**
     * Handed to AutoSelectionAdapter, which is used when countMode is on and selectionMode is
     * AUTO.
     */
    public SelectionListener selectionListener;
    public Context context;
    /**
     * The six colors are read each time a background or text color is applied, so a change made
     * after the build shows up on the next rebind.
     */
    @ColorInt
    public int unselectedBgColor;
    @ColorInt
    public int unselectedTextColor;
    @ColorInt
    public int unselectedBorderColor;
    @ColorInt
    public int selectedBgColor;
    @ColorInt
    public int selectedTextColor;
    @ColorInt
    public int selectedBorderColor;
    /**
     * Passed to GradientDrawable unchanged, so it is in pixels, unlike itemSpacing and height,
     * which go through dimenToPixels. The same holds for cornerRadius.
     */
    public int strokeWidth;
    public int cornerRadius;
    /**
     * Stays null until buildRecyclerView runs, which is why the selection setters check it before
     * they refresh.
     */
    public RecyclerView recyclerView;
    // -2 means the typed text is the current selection
    public int selectedIndex;
    /**
     * The adapters keep this exact list. replaceItems changes its contents in place and the
     * adapter sees them, while setItems swaps in a new list that an already built adapter never
     * sees.
     */
    public ArrayList<String> items;
    /**
     * Consulted only for the linear layout: VERTICAL gives a vertical list, and any other value
     * gives a horizontal row.
     */
    public int gridMode;
    public int layoutType;
    /**
     * Converted with dimenToPixels for the flex margins, but passed unchanged to
     * SpacingItemDecoration in the linear layout.
     */
    public int itemSpacing;
    /**
     * Holds either a HeightMode constant or a fixed size that buildRecyclerView converts with
     * dimenToPixels.
     */
    public int height;
    /**
     * Applied in sp. A value of 0 or less keeps the size set by the item layout.
     */
    public int textSize;
    /**
     * When false, the single-choice adapter is used. When true, selectionMode decides between the
     * multi-choice and count adapters.
     */
    public boolean countMode = false;
    /**
     * Adds one trailing EditText cell after the items in the single-choice and multi-choice
     * adapters. CountAdapter never shows it.
     */
    public boolean showExtraItem = false;
    public int inputType = InputType.TYPE_CLASS_NUMBER;
    /**
     * Read once, when the object is created. When it is true and flexWrapAllowed is also true,
     * buildRecyclerView forces a wrapping flex layout whatever layoutType and height say.
     */
    public boolean isButtonFlowMode = AppSession.getInstance().preferences.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow");
    /**
     * While true, the click handlers of the single-choice and multi-choice adapters return without
     * changing anything.
     */
    public boolean locked = false;
    /**
     * In SingleSelectAdapter, this switches highlighting from matching the index to matching the
     * label text against selectedValue, ignoring case.
     */
    public boolean singleSelectMode = false;
    public boolean vibrateOnSelect = true;
    public boolean flexWrapAllowed = true;
    public boolean paddedLayout = true;
    public String hintText = "";
    /**
     * While true, losing focus on the EditText commits the typed text. A button tap sets it to
     * false, so the next focus loss skips the commit and does not overwrite that tap's choice.
     * Every focus loss sets it back to true.
     */
    public boolean ignoreFocusLoss = true;
    /**
     * Set when committing typed text throws. The scroll listener added in buildRecyclerView then
     * rebinds the list on the next scroll event and clears the flag.
     */
    public boolean pendingRefresh = false;
    /**
     * Text of the EditText cell. While it is non-empty, that cell is drawn as selected, and
     * SingleSelectAdapter in singleSelectMode draws no button as selected.
     */
    public String inputText = "";
    /**
     * Consulted only when countMode is on, and compared ignoring case: AUTO picks
     * AutoSelectionAdapter, and any other value picks CountAdapter.
     */
    public String selectionMode = "AUTO";
    /**
     * May be null. getSelectedValue turns null into an empty string.
     */
    public String selectedValue;
    /**
     * Values selected in multi-choice mode, matched by string equality. The same list object is
     * passed to SelectionListener on every change.
     */
    public ArrayList<String> selectedValues = new ArrayList<>();
    /**
     * Holds one count per item position, read by CountAdapter at bind time. buildRecyclerView
     * refills it with zeros, and so does replaceItems in MANUAL count mode. It must be at least as
     * long as items, or binding throws.
     */
    public final ArrayList<Integer> itemCounts = new ArrayList<>();
    /**
     * Positions listed here are drawn with their count and the selected look even when the count
     * is 0 or less. setCount(pos, 0) removes pos from the list.
     */
    public final ArrayList<Integer> zeroCountItems = new ArrayList<>();

    /**
     * Builds a new drawable on every call, so each view gets its own instance with the selected
     * fill, stroke and corner radius.
     */
    public static GradientDrawable getSelectedBackground(ButtonSelector selector) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(selector.cornerRadius);
        drawable.setColor(selector.selectedBgColor);
        drawable.setStroke(selector.strokeWidth, selector.selectedBorderColor);
        return drawable;
    }

    public static GradientDrawable getUnSelectedBackground(ButtonSelector selector) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(selector.cornerRadius);
        drawable.setColor(selector.unselectedBgColor);
        drawable.setStroke(selector.strokeWidth, selector.unselectedBorderColor);
        return drawable;
    }

    /**
     * Returns an instance with the theme colors, 3 px stroke, 8 px corners, 8 spacing units,
     * height 48 before conversion, a horizontal linear layout and single-choice mode. Vibration
     * follows the preference named in the code. Items must still be supplied before
     * buildRecyclerView.
     */
    public static ButtonSelector create(Context context) {
        ButtonSelector buttonSelectorEntity = new ButtonSelector();
        buttonSelectorEntity.context = context;
        buttonSelectorEntity.unselectedBgColor = ThemeColors.getColor("button_unselected_bg_color");
        buttonSelectorEntity.unselectedTextColor = ThemeColors.getColor("button_unselected_fg_color");
        buttonSelectorEntity.unselectedBorderColor = ThemeColors.getColor("button_unselected_border_color");
        buttonSelectorEntity.selectedBgColor = ThemeColors.getColor("btn_primary_color");
        buttonSelectorEntity.selectedTextColor = ThemeColors.getColor("btn_primary_foreground_color");
        buttonSelectorEntity.selectedBorderColor = ThemeColors.getColor("btn_primary_color");
        buttonSelectorEntity.strokeWidth = 3;
        buttonSelectorEntity.cornerRadius = 8;
        buttonSelectorEntity.gridMode = ButtonSelector.GridMode.DEFAULT;
        buttonSelectorEntity.layoutType = ButtonSelector.LayoutType.LINEAR;
        buttonSelectorEntity.itemSpacing = 8;
        buttonSelectorEntity.height = 48;
        buttonSelectorEntity.countMode = false;
        buttonSelectorEntity.showExtraItem = false;
        buttonSelectorEntity.vibrateOnSelect = AppSession.getInstance().preferences.get("vibrate_on_button_selection").equalsIgnoreCase("yes");
        return buttonSelectorEntity;
    }

    /**
     * Arbitrary distinct ints that are only compared for equality against gridMode.
     */
    public final class GridMode {
        public static final int DEFAULT = 36662;
        public static final int VERTICAL = 36663;

        private GridMode() {
        }
    }

    /**
     * Negative sentinels that cannot collide with a positive fixed height. They are not the
     * framework's -1 and -2; buildRecyclerView maps them to those.
     */
    public final class HeightMode {
        public static final int MATCH_PARENT = -100;
        public static final int WRAP_CONTENT = -200;

        private HeightMode() {
        }
    }

    public final class LayoutType {
        public static final int FLEX = 36664;
        public static final int LINEAR = 36665;

        private LayoutType() {
        }
    }

    /**
     * Returned from getItemViewType. onCreateViewHolder builds an EditText cell for EDIT_TEXT and
     * a button for any other value.
     */
    public final class ItemViewType {
        public static final int EDIT_TEXT = 20;
        public static final int ITEM = 10;

        private ItemViewType() {
        }
    }

    public final class SelectionMode {
        public static final String AUTO = "AUTO";
        public static final String MANUAL = "MANUAL";

        private SelectionMode() {
        }
    }

    /**
     * pos is the adapter position that was tapped or edited, selectedValues is the live selection
     * list, and isSelected tells whether the value was added (true) or removed (false).
     */
    public interface SelectionListener {
        void onSelectionChanged(int pos, ArrayList<String> selectedValues, boolean isSelected);
    }

    /**
     * index is -2 when the selection is typed text. selectedValue then holds that text rather than
     * an item label.
     */
    public interface ItemSelectListener {
        void onItemSelected(int index, String selectedValue);
    }

    /**
     * Marks typed text as the selection without touching the EditText directly; the rebind copies
     * inputText into it. Before the build, only inputText is stored, and selectedIndex and
     * selectedValue are left unchanged.
     */
    public void setInputText(String inputText) {
        this.inputText = inputText;
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            this.selectedIndex = -2;
            this.selectedValue = inputText;
            this.recyclerView.getAdapter().notifyDataSetChanged();
            if (scrollToSelection) {
                this.recyclerView.scrollToPosition(this.selectedIndex);
            }
        }
    }

    @NonNull
    public String getSelectedValue() {
        return selectedValue == null ? "" : selectedValue;
    }

    /**
     * Keeps one selection, held as selectedIndex and selectedValue. With showExtraItem on, typed
     * text in the trailing EditText can take the place of a button choice.
     */
    public final class SingleSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<String> items;
        public final ItemSelectListener itemSelectListener;

        public SingleSelectAdapter(ArrayList<String> items, ItemSelectListener itemSelectListener) {
            this.items = items;
            this.itemSelectListener = itemSelectListener;
        }

        /**
         * The extra position is the EditText cell, which always sits after the last item.
         */
        @Override
        public final int getItemCount() {
            if (showExtraItem) {
                return this.items.size() + 1;
            }
            return this.items.size();
        }

        /**
         * Any position at or beyond items.size() is the EditText cell. For example, with 3 items
         * and showExtraItem on, position 3 is the text field and positions 0 to 2 are buttons.
         */
        @Override
        public final int getItemViewType(int pos) {
            return showExtraItem && pos >= items.size() ? ItemViewType.EDIT_TEXT : ItemViewType.ITEM;
        }

        /**
         * Inflates either the text-field layout or the button layout for the view type. In FLEX
         * layout it sets margins itself, because the flexbox manager has no item decoration here.
         */
        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ItemViewType.EDIT_TEXT) {
                View input = UrlBuilder.inflate(parent, R.layout.edittext_input_item, parent, false);
                SingleEditTextHolder holder = new SingleEditTextHolder(input);
                holder.editText = input.findViewById(R.id.input_item);
                // Half the spacing above and below, and the full spacing on the right. With
                // itemSpacing 8, each cell gets 4 on top, 4 at the bottom and 8 on the right, so
                // stacked rows end up 8 apart.
                if (layoutType == ButtonSelector.LayoutType.FLEX) {
                    FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.editText.getLayoutParams();
                    // Makes sure the shared ViewUtils instance exists before each dimenToPixels
                    // call.
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    // Integer division: an odd spacing such as 5 gives 2 above and 2 below.
                    layoutParams.topMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.bottomMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.rightMargin = ViewUtils.dimenToPixels(context, itemSpacing);
                    holder.editText.setLayoutParams(layoutParams);
                }
                return holder;
            } else {
                View itemView = UrlBuilder.inflate(parent,
                        R.layout.simple_list_item, parent, false);
                SingleItemHolder holder = new SingleItemHolder(itemView);
                holder.label = itemView.findViewById(R.id.item_title);
                if (textSize > 0) {
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                if (layoutType == ButtonSelector.LayoutType.FLEX) {
                    FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.label.getLayoutParams();
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.topMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.bottomMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.rightMargin = ViewUtils.dimenToPixels(context, itemSpacing);
                    holder.label.setLayoutParams(layoutParams);
                }
                return holder;
            }
        }

        /**
         * Binds either a button or the EditText cell. Both get their look from the current
         * selection fields, and both attach listeners that write back into those fields.
         */
        @SuppressLint({"Range"})
        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            if (viewHolder instanceof SingleItemHolder) {
                SingleItemHolder holder = (SingleItemHolder) viewHolder;
                holder.label.setText(this.items.get(pos));
                // Matches by label and ignores case, so a selectedValue of "gold" highlights
                // "Gold", and every item with that label is highlighted. While typed text exists,
                // the buttons all show as unselected.
                if (singleSelectMode) {
                    if (this.items.get(pos).equalsIgnoreCase(selectedValue)) {
                        if (inputText == null || inputText.length() == 0) {
                            holder.label.setBackground(getSelectedBackground(ButtonSelector.this));
                            holder.label.setTextColor(selectedTextColor);
                        } else {
                            holder.label.setBackground(getUnSelectedBackground(ButtonSelector.this));
                            holder.label.setTextColor(unselectedTextColor);
                        }
                    } else {
                        holder.label.setBackground(getUnSelectedBackground(ButtonSelector.this));
                        holder.label.setTextColor(unselectedTextColor);
                    }
                } else if (pos == selectedIndex) {
                    holder.label.setBackground(getSelectedBackground(ButtonSelector.this));
                    holder.label.setTextColor(selectedTextColor);
                } else {
                    holder.label.setBackground(getUnSelectedBackground(ButtonSelector.this));
                    holder.label.setTextColor(unselectedTextColor);
                }
                // The click listener is attached on every bind and replaces the one from the
                // holder's previous position.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSelector selector = getButtonSelector();
                        if (!selector.locked) {
                            if (selector.vibrateOnSelect) {
                                if (AppHelpers.instance == null) {
                                    AppHelpers.instance = new AppHelpers();
                                }
                                AppHelpers.vibrate(selector.context, 100);
                            }
                            // Reads the holder's position at click time rather than the pos
                            // captured at bind time. When it is -1, the holder is no longer bound,
                            // so the selection stays as it was, but the list still rebinds and the
                            // listener still receives the current selection.
                            int bindingPos = viewHolder.getBindingAdapterPosition();
                            if (bindingPos > -1) {
                                if (selector.singleSelectMode) {
                                    // Clears the typed text so the EditText rebinds empty and
                                    // unselected. Blocking the next focus-loss commit keeps that
                                    // text from replacing this tap.
                                    selector.ignoreFocusLoss = false;
                                    selector.inputText = "";
                                    selector.selectedIndex = bindingPos;
                                    selector.selectedValue = selector.items.get(bindingPos);
                                } else {
                                    selector.ignoreFocusLoss = false;
                                    selector.inputText = "";
                                    selector.selectedIndex = bindingPos;
                                    selector.selectedValue = selector.items.get(bindingPos);
                                }
                            }
                            notifyDataSetChanged();
                            if (itemSelectListener != null) {
                                // When selectedIndex is not a valid item position, for example -2
                                // after a typed selection, the listener gets selectedValue.
                                // Otherwise it gets the label stored at that index.
                                if (selector.selectedIndex < 0 || selector.items.size() <= selector.selectedIndex) {
                                    itemSelectListener.onItemSelected(selector.selectedIndex, selector.selectedValue);
                                } else {
                                    ItemSelectListener listener = itemSelectListener;
                                    String value = selector.items.get(selector.selectedIndex);
                                    listener.onItemSelected(selector.selectedIndex, value);
                                }
                            }

                        }
                    }
                });
            } else {
                // Rebinding restores inputText into the field. A non-empty text also sets
                // selectedIndex to -2 during the bind itself, so the selection follows whatever
                // the EditText holds.
                SingleEditTextHolder holder = (SingleEditTextHolder) viewHolder;
                holder.editText.setHint(hintText);
                // Hint color is the unselected text color at alpha 150 out of 255.
                holder.editText.setHintTextColor(ColorUtils.setAlphaComponent(unselectedTextColor, 150));
                holder.editText.setText(inputText);
                holder.editText.setInputType(inputType);
                if (inputText.isEmpty()) {
                    holder.editText.setBackground(getUnSelectedBackground(ButtonSelector.this));
                    holder.editText.setTextColor(unselectedTextColor);
                } else {
                    holder.editText.setBackground(getSelectedBackground(ButtonSelector.this));
                    holder.editText.setTextColor(selectedTextColor);
                    selectedIndex = -2;
                }
                // While the field is focused it shows the unselected look. When focus leaves, the
                // typed text is committed, unless a button tap set ignoreFocusLoss to false.
                holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ButtonSelector buttonSelector = getButtonSelector();
                        if (hasFocus) {
                            holder.editText.setBackground(getUnSelectedBackground(buttonSelector));
                            holder.editText.setTextColor(buttonSelector.unselectedTextColor);
                            return;
                        }
                        if (buttonSelector.ignoreFocusLoss) {
                            try {
                                buttonSelector.inputText = holder.editText.getText().toString();
                                holder.editText.setBackground(getUnSelectedBackground(buttonSelector));
                                holder.editText.setTextColor(buttonSelector.unselectedTextColor);
                                // Clearing the text while no button is selected, for example while
                                // it was -2, falls back to index 0 and reports index 0 with an
                                // empty value. selectedValue itself is not changed here.
                                if (buttonSelector.inputText.isEmpty()) {
                                    if (buttonSelector.selectedIndex < 0) {
                                        buttonSelector.selectedIndex = 0;
                                        itemSelectListener.onItemSelected(0, "");
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    // Typed text becomes the selection: index -2, the value is the
                                    // text, the listener is told, and the field turns to the
                                    // selected look.
                                    buttonSelector.selectedIndex = -2;
                                    buttonSelector.selectedValue = buttonSelector.inputText;
                                    itemSelectListener.onItemSelected(buttonSelector.selectedIndex, buttonSelector.selectedValue);
                                    holder.editText.setBackground(getSelectedBackground(buttonSelector));
                                    holder.editText.setTextColor(buttonSelector.selectedTextColor);
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                buttonSelector.pendingRefresh = true;
                            }
                        }
                        // Runs after every focus loss, so one button tap suppresses at most one
                        // commit.
                        buttonSelector.ignoreFocusLoss = true;
                    }
                });
                // Next, Done and Previous hide the keyboard and clear focus, which runs the
                // focus-loss commit with ignoreFocusLoss set to true. Returning true consumes the
                // action, and other actions return false so the default handling applies.
                holder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_PREVIOUS) {
                            return false;
                        } else {
                            InputMethodManager imm = (InputMethodManager) getButtonSelector().context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.editText.getWindowToken(), 0);
                            getButtonSelector().ignoreFocusLoss = true;
                            holder.editText.clearFocus();
                            return true;
                        }
                    }
                });
            }
        }

        /**
         * Gives the anonymous listeners a direct handle on the outer selector.
         */
        final ButtonSelector getButtonSelector() {
            return ButtonSelector.this;
        }

        /**
         * The label is found and assigned in onCreateViewHolder after construction, so it stays
         * null until then.
         */
        public final class SingleItemHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public SingleItemHolder(View view) {
                super(view);
            }
        }

        public final class SingleEditTextHolder extends RecyclerView.ViewHolder {
            public EditText editText;

            public SingleEditTextHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Shows each item with a count taken from itemCounts. Clicks go to a CountItemClickListener
     * built with the adapter, the bound position and the holder.
     */
    public final class CountAdapter extends RecyclerView.Adapter {
        public final ArrayList<String> items;
        public final FragmentItemListener fragmentListener;

        public CountAdapter(ArrayList<String> items, FragmentItemListener fragmentListener) {
            this.items = items;
            this.fragmentListener = fragmentListener;
        }

        /**
         * There is no extra EditText position in this adapter.
         */
        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = UrlBuilder.inflate(parent,
                    R.layout.simple_list_item, parent, false);
            CountHolder holder = new CountHolder(itemView);

            holder.label = itemView.findViewById(R.id.item_title);
            if (textSize > 0) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            // Uses the same flex margin rule as the other adapters: half the spacing above and
            // below, and the full spacing on the right.
            if (layoutType == ButtonSelector.LayoutType.FLEX) {
                FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.label.getLayoutParams();
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.topMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.bottomMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.rightMargin = ViewUtils.dimenToPixels(context, itemSpacing);
                holder.label.setLayoutParams(layoutParams);
            }
            return holder;
        }

        @SuppressLint({"SetTextI18n"})
        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            CountHolder holder = (CountHolder) viewHolder;
            // For an item "Ring" with a count of 3, the label becomes "Ring (3)".
            String countText = " (" + itemCounts.get(pos) + ")";
            // A count of 0 or less shows the plain label in the unselected look, unless the
            // position is in zeroCountItems. A count above 0, or a listed position, shows the
            // label with its count in the selected look. For example, a count of 0 at an unlisted
            // position shows "Ring", and at a listed position it shows "Ring (0)", highlighted.
            if (!zeroCountItems.contains(pos) && (itemCounts.get(pos)).intValue() <= 0) {
                holder.label.setText(this.items.get(pos));
                holder.label.setBackground(getUnSelectedBackground(ButtonSelector.this));
                holder.label.setTextColor(unselectedTextColor);
            } else {
                holder.label.setText(this.items.get(pos) + countText);
                holder.label.setBackground(getSelectedBackground(ButtonSelector.this));
                holder.label.setTextColor(selectedTextColor);
            }
            holder.label.setOnClickListener(new CountItemClickListener(this, pos, holder));
        }

        public final class CountHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public CountHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Multi-choice adapter: each tap toggles an item's label in selectedValues, and the optional
     * EditText adds its text as one more selected value.
     */
    public final class AutoSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<String> items;
        public final SelectionListener selectionListener;

        public AutoSelectionAdapter(ArrayList<String> items, SelectionListener selectionListener) {
            this.items = items;
            this.selectionListener = selectionListener;
        }

        @Override
        public final int getItemCount() {
            if (showExtraItem) {
                return this.items.size() + 1;
            }
            return this.items.size();
        }

        @Override
        public final int getItemViewType(int pos) {
            // As in SingleSelectAdapter, only the position after the last item is the text field,
            // and only when showExtraItem is on.
            return showExtraItem && pos >= items.size() ? ItemViewType.EDIT_TEXT : ItemViewType.ITEM;
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item, parent, false);
            if (viewType == ItemViewType.EDIT_TEXT) {
                View view = UrlBuilder.inflate(parent, R.layout.edittext_input_item, parent, false);
                AutoEditTextHolder holder = new AutoEditTextHolder(view);
                holder.editText = view.findViewById(R.id.input_item);
                return holder;
            } else {
                View view = UrlBuilder.inflate(parent,
                        R.layout.simple_list_item, parent, false);
                AutoItemHolder holder = new AutoItemHolder(view);
                holder.label = view.findViewById(R.id.item_title);
                if (textSize > 0) {
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }

                if (layoutType == ButtonSelector.LayoutType.FLEX) {
                    FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.label.getLayoutParams();
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.topMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.bottomMargin = ViewUtils.dimenToPixels(context, itemSpacing / 2);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.rightMargin = ViewUtils.dimenToPixels(context, itemSpacing);
                    holder.label.setLayoutParams(layoutParams);
                }
                return holder;
            }
        }

        @SuppressLint({"Range"})
        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            if (viewHolder instanceof AutoItemHolder) {
                AutoItemHolder holder = (AutoItemHolder) viewHolder;
                holder.label.setText(this.items.get(pos));
                // Selection is by label, so items sharing the same text are highlighted together.
                if (selectedValues.contains(this.items.get(pos))) {
                    holder.label.setBackground(getSelectedBackground(ButtonSelector.this));
                    holder.label.setTextColor(selectedTextColor);
                } else {
                    holder.label.setBackground(getUnSelectedBackground(ButtonSelector.this));
                    holder.label.setTextColor(unselectedTextColor);
                }
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSelector buttonSelector = getButtonSelector();
                        if (!buttonSelector.locked) {
                            if (buttonSelector.vibrateOnSelect) {
                                if (AppHelpers.instance == null) {
                                    AppHelpers.instance = new AppHelpers();
                                }
                                AppHelpers.vibrate(buttonSelector.context, 100);
                            }

                            // Toggles by the pos captured at bind time. The listener receives that
                            // position, the live list, and whether the label was added.
                            if (buttonSelector.selectedValues.contains(items.get(pos))) {
                                buttonSelector.selectedValues.remove(items.get(pos));
                                if (selectionListener != null) {
                                    selectionListener.onSelectionChanged(pos, buttonSelector.selectedValues, false);
                                }
                            } else {
                                buttonSelector.selectedValues.add(items.get(pos));
                                if (selectionListener != null) {
                                    selectionListener.onSelectionChanged(pos, buttonSelector.selectedValues, true);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // As in the single-choice adapter, rebinding restores inputText and draws the
                // field as selected while it is non-empty.
                AutoEditTextHolder holder = (AutoEditTextHolder) viewHolder;
                holder.editText.setHint(hintText);
                holder.editText.setHintTextColor(ColorUtils.setAlphaComponent(unselectedTextColor, 150));
                holder.editText.setText(inputText);
                holder.editText.setInputType(inputType);
                if (inputText.isEmpty()) {
                    holder.editText.setBackground((getUnSelectedBackground(ButtonSelector.this)));
                    holder.editText.setTextColor(unselectedTextColor);
                } else {
                    holder.editText.setBackground((getSelectedBackground(ButtonSelector.this)));
                    holder.editText.setTextColor(selectedTextColor);
                    selectedIndex = -2;

                }
                holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ButtonSelector buttonSelector = getButtonSelector();
                        if (hasFocus) {
                            holder.editText.setBackground(getUnSelectedBackground(buttonSelector));
                            holder.editText.setTextColor(buttonSelector.unselectedTextColor);
                            return;
                        }
                        if (buttonSelector.ignoreFocusLoss) {
                            try {
                                // The earlier typed value is kept so it can be taken out of
                                // selectedValues before the new text goes in, leaving one typed
                                // entry. For example, typing "5" and later changing it to "7"
                                // removes "5" and adds "7". The reported pos is the EditText
                                // cell's position, which equals items.size().
                                String previousText = buttonSelector.inputText;
                                buttonSelector.inputText = holder.editText.getText().toString();
                                holder.editText.setBackground(getUnSelectedBackground(buttonSelector));
                                holder.editText.setTextColor(buttonSelector.unselectedTextColor);
                                // Emptying the field removes the earlier typed value and reports a
                                // deselection.
                                if (buttonSelector.inputText.isEmpty()) {
                                    buttonSelector.selectedValues.remove(previousText);
                                    if (selectionListener != null) {
                                        selectionListener.onSelectionChanged(pos, buttonSelector.selectedValues, false);
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    buttonSelector.inputText = holder.editText.getText().toString();
                                    buttonSelector.selectedValues.remove(previousText);
                                    buttonSelector.selectedValues.add(buttonSelector.inputText);
                                    if (selectionListener != null) {
                                        selectionListener.onSelectionChanged(pos, buttonSelector.selectedValues, true);
                                    }
                                    holder.editText.setBackground(getSelectedBackground(buttonSelector));
                                    holder.editText.setTextColor(buttonSelector.selectedTextColor);
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                buttonSelector.pendingRefresh = true;
                            }
                        }
                        // Runs after every focus loss, so a suppressed commit lasts for a single
                        // focus change.
                        buttonSelector.ignoreFocusLoss = true;
                    }
                });
                // Next, Done and Previous hide the keyboard and clear focus, which runs the commit
                // in the focus listener above; the action is consumed.
                holder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_PREVIOUS) {
                            return false;
                        } else {
                            InputMethodManager imm = (InputMethodManager) getButtonSelector().context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.editText.getWindowToken(), 0);
                            getButtonSelector().ignoreFocusLoss = true;
                            holder.editText.clearFocus();
                            return true;
                        }
                    }
                });
            }
        }

        final ButtonSelector getButtonSelector() {
            return ButtonSelector.this;
        }

        public final class AutoItemHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public AutoItemHolder(View view) {
                super(view);
            }
        }

        public final class AutoEditTextHolder extends RecyclerView.ViewHolder {
            public EditText editText;

            public AutoEditTextHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Set to false by buildRecyclerView in button-flow mode, which stops the selection setters and
     * the build from scrolling to the selected position.
     */
    public boolean scrollToSelection = true;

    /**
     * Creates a new RecyclerView on every call and stores it in recyclerView. The steps run in
     * order: layout params, layout manager and spacing, zeroed counts, adapter, initial scroll,
     * then the scroll listener. items must not be null, and listeners and modes must already be
     * set.
     */
    public RecyclerView buildRecyclerView() {
        this.recyclerView = new RecyclerView(context, null);
        // Button-flow mode overrides height, layoutType and scrolling: rows wrap to fit their
        // content, and the list does not take part in nested scrolling.
        if (isButtonFlowMode && flexWrapAllowed) {
            height = HeightMode.WRAP_CONTENT;
            layoutType = LayoutType.FLEX;
            scrollToSelection = false;
            this.recyclerView.setNestedScrollingEnabled(false);
        }

        // -1 and -2 are the framework's MATCH_PARENT and WRAP_CONTENT. Width is always
        // MATCH_PARENT. A fixed height such as 48 goes through dimenToPixels.
        if (height == HeightMode.MATCH_PARENT) {
            this.recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        } else if (height == HeightMode.WRAP_CONTENT) {
            this.recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        } else {
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int viewHeight = ViewUtils.dimenToPixels(this.context, height);
            this.recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, viewHeight));
        }

        // Tells RecyclerView that changes to the adapter's contents do not change the view's own
        // size.
        this.recyclerView.setHasFixedSize(true);
        // Flex rows run left to right and wrap to the next line, starting at the left edge. With
        // paddedLayout on, 8 converted units of padding go on every side, and clipToPadding false
        // lets items draw into that padding.
        if (layoutType == LayoutType.FLEX) {
            var layoutManager = new FlexboxLayoutManager(this.context);
            layoutManager.setFlexWrap(com.google.android.flexbox.FlexWrap.WRAP);
            layoutManager.setFlexDirection(com.google.android.flexbox.FlexDirection.ROW);
            layoutManager.setJustifyContent(com.google.android.flexbox.JustifyContent.FLEX_START);
            this.recyclerView.setLayoutManager(layoutManager);
            if (paddedLayout) {
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                int padding = ViewUtils.dimenToPixels(this.context, 8);
                recyclerView.setPadding(padding, padding, padding, padding);
            }
            recyclerView.setClipToPadding(false);
        } else {
            // gridMode VERTICAL gives a vertical list. Any other value gives a horizontal row,
            // with SpacingItemDecoration applied in the matching direction.
            int orientation = LinearLayoutManager.VERTICAL;
            if (gridMode == ButtonSelector.GridMode.VERTICAL) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing, DividerItemDecoration.VERTICAL));
            } else {
                recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing, DividerItemDecoration.HORIZONTAL));
                orientation = LinearLayoutManager.HORIZONTAL;
            }

            // FocusIgnoringLayoutManager turns down a child's requests to be scrolled into view,
            // so the list does not move by itself when the EditText takes focus.
            this.recyclerView.setLayoutManager(new FocusIgnoringLayoutManager(this.recyclerView.getContext(), orientation));
        }

        // Resets the counts to one zero per item. Counts set before the build are discarded.
        itemCounts.clear();
        for (var i = 0; i < items.size(); i++) {
            itemCounts.add(i, 0);
        }

        // countMode off gives single choice. countMode on with AUTO, compared ignoring case, gives
        // multi-choice, and any other selectionMode gives the count adapter. Each adapter keeps
        // the listener set at this moment.
        if (countMode) {
            if (selectionMode.equalsIgnoreCase(SelectionMode.AUTO)) {
                recyclerView.setAdapter(new AutoSelectionAdapter(items, selectionListener));
            } else {
                recyclerView.setAdapter(new CountAdapter(items, fragmentListener));
            }
        } else {
            recyclerView.setAdapter(new SingleSelectAdapter(items, itemSelectListener));
        }

        if (scrollToSelection) {
            recyclerView.scrollToPosition(selectedIndex);
        }

        // Rebinding is deferred here, from the focus-loss commit that failed, to the first scroll
        // event that follows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pendingRefresh) {
                    ButtonSelector.this.recyclerView.getAdapter().notifyDataSetChanged();
                    pendingRefresh = false;
                }
            }
        });
        return this.recyclerView;
    }

    /**
     * Copies the caller's list, so later changes to that list are not shown. Use it before
     * buildRecyclerView; afterwards use replaceItems.
     */
    public void setItems(ArrayList<String> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    /**
     * Arguments come in pairs, each with the unselected value first: background, then text, then
     * border.
     */
    public void setColors(@ColorInt int unselectedBgColor, @ColorInt int selectedBgColor, @ColorInt int unselectedTextColor, @ColorInt int selectedTextColor, @ColorInt int unselectedBorderColor, @ColorInt int selectedBorderColor) {
        this.unselectedBgColor = unselectedBgColor;
        this.selectedBgColor = selectedBgColor;
        this.unselectedTextColor = unselectedTextColor;
        this.selectedTextColor = selectedTextColor;
        this.unselectedBorderColor = unselectedBorderColor;
        this.selectedBorderColor = selectedBorderColor;
    }

    /**
     * Changes only gridMode; layoutType stays as it is.
     */
    public void useDefaultLayout() {
        this.gridMode = GridMode.DEFAULT;
    }

    public void useLinearLayout() {
        this.layoutType = LayoutType.LINEAR;
    }

    /**
     * Also accepts the HeightMode constants. It only takes effect if called before
     * buildRecyclerView.
     */
    public void setFixedHeight(int height) {
        this.height = height;
    }

    /**
     * Sets padding of 16 on the right and 0 elsewhere, replacing any flex padding. It does nothing
     * before the build or in button-flow mode.
     */
    public void applyRightPadding() {
        if (this.recyclerView != null && !isButtonFlowMode) {
            recyclerView.setPadding((int) ViewUtils.dpToPx(0), (int) ViewUtils.dpToPx(0), (int) ViewUtils.dpToPx(16), (int) ViewUtils.dpToPx(0));
            recyclerView.setClipToPadding(false);
        }
    }

    public void resetSelectionMode() {
        this.selectionMode = SelectionMode.AUTO;
    }

    /**
     * getItemCount reads showExtraItem on every call, so changing it after the build takes effect
     * at the next rebind.
     */
    public void setInputConfig(String hintText, int inputType, boolean showExtraItemView) {
        this.showExtraItem = showExtraItemView;
        this.hintText = hintText;
        this.inputType = inputType;
    }

    /**
     * Changes the list the adapter holds, so recyclerView must already exist. Counts reset to
     * zeros only in MANUAL count mode; in the other modes itemCounts keeps its old length, and the
     * selection fields are left unchanged.
     */
    public void replaceItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.countMode && this.selectionMode.equalsIgnoreCase(SelectionMode.MANUAL)) {
            itemCounts.clear();
            for (var i = 0; i < items.size(); i++) {
                this.itemCounts.add(i, 0);
            }
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless countMode is on. A count of 0 removes pos from zeroCountItems, so the
     * item shows as a plain, unselected label. A pos outside itemCounts throws. For example,
     * setCount(2, 5) makes the third item read "Label (5)" and turn selected.
     */
    public void setCount(int pos, int count) {
        if (this.countMode) {
            if (count == 0) {
                if (this.zeroCountItems.size() > 0) {
                    // indexOf finds where pos sits within zeroCountItems, and remove(int) then
                    // deletes that slot rather than looking the value up again.
                    var index = this.zeroCountItems.indexOf(pos);
                    if (index >= 0) {
                        this.zeroCountItems.remove(index);
                    }
                }
            }

            this.itemCounts.set(pos, count);
            if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * An out-of-range pos, or a null list, only sets selectedIndex to -1. selectedValue stays as
     * it was and nothing rebinds.
     */
    public void selectIndex(int pos) {
        if (this.items == null || this.items.size() <= pos || pos < 0) {
            this.selectedIndex = -1;
            return;
        }

        this.selectedValue = this.items.get(pos);
        this.selectedIndex = pos;
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
            if (scrollToSelection) {
                recyclerView.scrollToPosition(this.selectedIndex);
            }
        }
    }

    /**
     * Matching is exact and case-sensitive and takes the first occurrence. An unknown value, or an
     * empty or null list, changes nothing.
     */
    public void selectValue(String value) {
        if (this.items != null && this.items.size() > 0 && this.items.contains(value)) {
            this.selectedValue = value;
            this.selectedIndex = this.items.indexOf(value);
            if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
                if (scrollToSelection) {
                    recyclerView.scrollToPosition(this.selectedIndex);
                }
            }
        }
    }

    /**
     * An unknown value selects the first item, and an empty list changes nothing. Unlike
     * selectValue, no scrollToPosition call follows.
     */
    public void selectValueOrFirst(String value) {
        if (this.items != null && this.items.size() > 0) {
            if (this.items.contains(value)) {
                this.selectedValue = value;
                this.selectedIndex = this.items.indexOf(value);
            } else {
                this.selectedValue = this.items.get(0);
                this.selectedIndex = 0;
            }

            // Before the build, only the fields change. The adapter reads them when it is created.
            if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

}
