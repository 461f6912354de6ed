/*
 * Runs a form for proposing a custom design. A new form collects fields and up to five images,
 * while an existing enquiry passed in the intent is shown read-only. onCreate binds the views,
 * hides a fixed set of rows and wires each clickable text to a listener class built around the
 * activity. For an enquiry, it also fills and disables the fields and swaps the image grid to
 * ImageNameAdapter. showOptionPicker opens either the image picker or a bottom-sheet list, and
 * stores the sheet and its behavior in public fields that those listener classes receive through
 * the activity. On submit, the form is validated, each image gets a generated name and is queued
 * for S3 upload, and the CustomDesign request is posted from onUploadResult; fetchRetailer runs
 * from onResume when the session's refresh flag is set.
 */
package com.evravan.jewelflowpro.feature_syod;

import app.dispatch2.ImagePickerBuilder;
import app.base.BaseActivity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import app.picker.ChoiceListAdapter;
import app.actions2.AwsS3Config;
import app.actions2.AwsS3Uploader;
import app.actions2.UploadCompressedImageCoroutineKt;
import app.config2.ThemeConfig;
import app.diamond.ui.GlideRequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import attachments.ImageAttachment;
import urls.UrlBuilder;
import network.ApiClient;
import api.ApiConfig;
import db.CustomDesign;
import model.UploadItem;
import callback.BatchUploadCallback;
import app.actions2.UploadCompressedImageCoroutineKt;
import theme.ThemeColors;

import renrorix.AddImageClickListener;
import renrorix.CustomDateClickListener;
import renrorix.DeliveryDateSetListener;
import renrorix.DeliveryOptionSelectListener;
import renrorix.CutSelectListener;
import renrorix.PopupCancelClickListener;
import renrorix.PopupDismissClickListener;
import renrorix.PopupCloseClickListener;
import renrorix.PopupHideClickListener;
import renrorix.SortPositionSelectListener;
import renrorix.PopupExitClickListener;
import renrorix.ClientTypeSelectListener;
import renrorix.PopupBackClickListener;
import renrorix.QuantityDecrementListener;
import renrorix.MetalSelectListener;
import renrorix.PopupOkClickListener;
import renrorix.PopupDoneClickListener;
import renrorix.DialogDismissListener;
import renrorix.FetchResultListener;
import renrorix.ValueSelectListener;
import renrorix.WeightSelectListener;
import renrorix.ColorSelectListener;
import renrorix.KaratClickListener;
import renrorix.DiamondClickListener;
import renrorix.RetailerClickListener;
import renrorix.DistributorClickListener;
import renrorix.ShapeClickListener;
import renrorix.ItemNameClickListener;
import renrorix.QtyTypeClickListener;
import renrorix.DueDateClickListener;
import renrorix.SizeClickListener;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.common.models.Credential;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps all form state in public fields so the static helpers and the listener classes built
 * around it can read and change it; showOptionPicker and getFormattedDate take the activity as ctx
 * instead of using this.
 */
public class SubmitYourOwnDesign extends BaseActivity {
    /**
     * Option key that routes showOptionPicker to the image picker instead of a bottom-sheet list;
     * it is compared ignoring case, so "Image" also matches.
     */
    private static final String IMAGE_TYPE = "image";

    /**
     * Upper bound on picked images: the picker is asked for at most the remaining slots, and the
     * grid's add cell is hidden once the list holds this many.
     */
    public final int maxImages = 5;

    /**
     * Images picked for a new design, shared by reference with ImageAdapter so the grid and the
     * submit loop see the same list; the submit loop turns each entry's uri into one upload.
     */
    public final ArrayList<ImageAttachment> selectedImages = new ArrayList<>();
    /**
     * Built during submit as every generated file name followed by "@@"; it is reset to empty at
     * the start of each submit so a second tap does not append to the names from the first.
     */
    public String imageNamesJoined = "";
    /**
     * Read from the "enq_id" intent extra in onCreate and stays null when the extra is absent.
     */
    public String enquiryId = null;
    public int counter = 1;

    /**
     * Replaced by each list sheet that showOptionPicker opens, so it refers to the most recent
     * sheet; the shared tail of showOptionPicker shows this field, not a local.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    /**
     * Built in onCreate from this activity; its baseUrl starts both the CustomDesign submit URL
     * and the retailer URL.
     */
    public ApiConfig apiHelper;

    /**
     * Non-null only when the intent carries an "enq" parcel; that switches onCreate to the
     * read-only view, makes fetchRetailer skip its request, and decides the image source in
     * ImageNameAdapter.
     */
    public CustomDesign enquiry;
    /**
     * Five columns on tablets and three otherwise, chosen in onCreate.
     */
    public GridLayoutManager gridLayoutManager;

    public EditText nameField, emailField, designCodeField, priceField, weightField,
            lengthField, widthField, quantityField, weightInput, sizeField, karatField,
            diamondWeightField, phoneField, remarksField, notesField;

    public TextView titleText, retailerText, distributorText, categoryText, quantityTypeText,
            shapeText, dueDateText, weightText, sizeText, karatText, diamondText;

    public LinearLayout retailerRow, categoryRow,
            colorRow, cutRow, dateRow, polishRow, clarityRow,
            headerRow, goldRow, shapeRow, metalRow, quantityRow, stoneRow, settingRow;

    public TextView storeLabel;
    public ImageView addImageButton, clearImageButton;
    public RecyclerView imageRecyclerView;
    public TextView titleLabel;
    /**
     * Taken from the parent of the latest sheet's content view; on tablets its peek height is set
     * to 600, and for every list sheet it is made non-hideable.
     */
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public SegmentedGroup segmentedGroup;
    public Button submitButton;
    /**
     * Rebuilt on every category pick with three fixed entries, so earlier contents never survive
     * between openings.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    public final ArrayList<String> karats = new ArrayList<>();
    public final ArrayList<String> sizes = new ArrayList<>();
    /**
     * Equal to the first category entry, so before any pick the list opens with that entry as the
     * current value.
     */
    public String selectedCategory = "Select"; // initial selection
    public String selectedKarat = "";
    public final ArrayList<String> sizeOptions = new ArrayList<>();
    public String selectedSize = "";
    public final ArrayList<String> diamonds = new ArrayList<>();
    public String selectedDiamond = "";
    public final ArrayList<String> quantityTypes = new ArrayList<>();
    public String selectedQuantityType = "";
    public final ArrayList<String> dueDates = new ArrayList<>();
    public String selectedDueDate = "";
    /**
     * Listed in the distributor sheet by each Credential's password value; the chosen one's
     * username goes into the retailer request for client type "4".
     */
    public final ArrayList<Credential> distributors = new ArrayList<>();
    public final ArrayList<RetailerInfo> retailers = new ArrayList<>();
    public Credential selectedDistributor;
    public RetailerInfo selectedRetailer;
    /**
     * Opens a date dialog that starts on the device's current date and hands the chosen date to a
     * DeliveryDateSetListener built around the activity. Calendar months are zero-based, which is
     * what DatePickerDialog expects, so no offset is applied.
     */
    public static void showDatePicker(SubmitYourOwnDesign ctx) {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                ctx,
                new DeliveryDateSetListener(ctx),
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    /**
     * Returns the session's "today_date" setting moved by daysToAdd days and formatted as
     * "dd-MMM-yyyy", or an empty string when the setting is missing or empty. The input is read as
     * "yyyy-MM-dd", and Calendar.add rolls across month and year ends, so adding 3 to the last day
     * of a 30-day month lands on the 3rd of the next month.
     */
    public static String getFormattedDate(SubmitYourOwnDesign ctx, int daysToAdd) {
        String todayDate = AppSession.getInstance().settings.get("today_date");
        if (todayDate != null && !todayDate.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                // If parsing fails, the trace is printed and cal keeps the device's current time,
                // so the offset is then applied to the device's today instead of the setting.
                cal.setTime(sdf.parse(todayDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal.add(Calendar.DAY_OF_MONTH, daysToAdd);
            // Month names come from the default locale, so the same day is formatted with
            // different month text on devices set to other languages.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            return outputFormat.format(new Date(cal.getTimeInMillis()));
        }
        return "";
    }

    /**
     * Builds and shows the chooser for optionType. "image" opens the picker fragment; each list
     * key ("Size", "Karat", "Category", "Diamond", "Retailer", "Distributor", "qty_type",
     * "due_date") inflates popup_list into a new BottomSheetDialog with its own items, current
     * value, selection listener and close listener, and the shared tail at the end shows the
     * sheet. Keys match ignoring case.
     */
    public static void showOptionPicker(SubmitYourOwnDesign ctx, String optionType) {
        View contentView = null;
        if (optionType.equalsIgnoreCase(IMAGE_TYPE)) {
            ImagePickerBuilder builder = new ImagePickerBuilder();
            builder.cropCameraImage = true;
            builder.showGalleryOption = true;
            builder.cropGalleryImage = true;
            // Asks only for the slots left: with 3 images picked, remainingSlots is 2; with 5
            // picked it is 0, and Math.max raises the limit to 1 so the picker is never asked for
            // zero.
            int remainingSlots = ctx.maxImages - ctx.selectedImages.size();
            builder.maxSelectionCount = Math.max(1, remainingSlots);
            builder.listener = new ImageListCallback(ctx);
            ViewUtils.ThemeSetup.applyThemeColors(builder);
            ViewUtils.ThemeSetup.applyDialogMessages(builder);
            ViewUtils.ThemeSetup.applyThemeColors(builder);
            // This branch leaves contentView null and does not touch bottomSheetDialog, which is
            // why the shared tail below is skipped for images.
            builder.build().show(ctx.getSupportFragmentManager(), "JfImagePicker");
        } else if (optionType.equalsIgnoreCase("Size")) {
            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText(ctx.getString(R.string.size));
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // The list shows sizeOptions with selectedSize passed as the current value, and a pick
            // goes to a ValueSelectListener built around the activity.
            ChoiceListAdapter adapter = new ChoiceListAdapter(ctx.sizeOptions, ctx.selectedSize, new ValueSelectListener(ctx));
            recyclerView.setAdapter(adapter);

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupCancelClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            // The behavior comes from the content view's parent, which exists only after
            // setContentView has placed the view inside the sheet's container, so this line must
            // follow the one above.
            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            // ViewUtils.instance is created on demand before isTabletCheck runs; the same guard is
            // repeated in every branch and in onCreate.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                // On tablets the collapsed sheet shows 600 pixels of the list instead of the
                // default peek height.
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        } else if (optionType.equalsIgnoreCase("Karat")) {
            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText(ctx.getString(R.string.Karat));
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // Karat values use a WeightSelectListener for the pick and a PopupDismissClickListener
            // for the close icon. Each branch pairs its list with its own listener classes, so
            // changing one picker means changing that branch's pair only.
            ChoiceListAdapter adapter = new ChoiceListAdapter(ctx.karats, ctx.selectedKarat, new WeightSelectListener(ctx));
            recyclerView.setAdapter(adapter);

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupDismissClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        } else if (optionType.equalsIgnoreCase("Category")) {
            ArrayList<String> categoryList = ctx.categories;
            // Clearing first keeps the list at exactly three entries however often the sheet
            // opens; without it each opening would append three more.
            categoryList.clear();
            categoryList.add("Select"); // first item
            categoryList.add("Bangle");
            categoryList.add("Band");

            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText("Select Category");
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // The shared categories list itself goes to the adapter, so the adapter and the
            // activity hold the same three entries.
            ChoiceListAdapter adapter = new ChoiceListAdapter(categoryList, ctx.selectedCategory, new CutSelectListener(ctx));
            recyclerView.setAdapter(adapter);

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupCloseClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        } else if (optionType.equalsIgnoreCase("Diamond")) {
            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText(ctx.getString(R.string.diamond));
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            ChoiceListAdapter adapter = new ChoiceListAdapter(ctx.diamonds, ctx.selectedDiamond, new ColorSelectListener(ctx));
            recyclerView.setAdapter(adapter);

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupHideClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        } else if (optionType.equalsIgnoreCase("Retailer")) {
            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText(ctx.getString(R.string.retailer));
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // Names are copied into a fresh list on every opening, in the order of ctx.retailers.
            ArrayList<String> retailerNames = new ArrayList<>();
            for (RetailerInfo r : ctx.retailers) {
                retailerNames.add(r.name);
            }

            // With no retailers no adapter is set, and the sheet still opens, showing an empty
            // list.
            if (!retailerNames.isEmpty()) {
                // The first retailer is the current value unless one was chosen earlier: with
                // retailers A and B and selectedRetailer B, B is passed instead of A.
                String defaultSelected = retailerNames.get(0);
                // preselect if user already selected a retailer
                if (ctx.selectedRetailer != null) {
                    defaultSelected = ctx.selectedRetailer.name;
                }

                ChoiceListAdapter adapter = new ChoiceListAdapter(
                        retailerNames,
                        defaultSelected,
                        new SortPositionSelectListener(ctx)
                );
                recyclerView.setAdapter(adapter);
            }

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupExitClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        } else if (optionType.equalsIgnoreCase("Distributor")) {
            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText(ctx.getString(R.string.distributor));
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            ArrayList<String> distributorNames = new ArrayList<>();
            // The distributor list is labelled from each Credential's password field, and an
            // earlier choice is matched through the same field.
            for (Credential d : ctx.distributors) {
                distributorNames.add(d.password);
            }

            if (!distributorNames.isEmpty()) {
                String defaultSelected = distributorNames.get(0);
                // preselect if user already selected a distributor
                if (ctx.selectedDistributor != null) {
                    defaultSelected = ctx.selectedDistributor.password;
                }

                ChoiceListAdapter adapter = new ChoiceListAdapter(
                        distributorNames,
                        defaultSelected,
                        new ClientTypeSelectListener(ctx)
                );
                recyclerView.setAdapter(adapter);
            }

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupBackClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        } else if (optionType.equalsIgnoreCase("qty_type")) {
            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText(ctx.getString(R.string.quantity_type));
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // Quantity types use MetalSelectListener for the pick and PopupOkClickListener for the
            // close icon.
            ChoiceListAdapter adapter = new ChoiceListAdapter(ctx.quantityTypes, ctx.selectedQuantityType, new MetalSelectListener(ctx));
            recyclerView.setAdapter(adapter);

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupOkClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        } else if (optionType.equalsIgnoreCase("due_date")) {
            contentView = ctx.getLayoutInflater().inflate(R.layout.popup_list, null);

            TextView titleView = contentView.findViewById(R.id.select_en_text);
            titleView.setText(ctx.getString(R.string.due_date));
            titleView.setTextColor(ThemeColors.getColor("highlight_color"));

            RecyclerView recyclerView = contentView.findViewById(R.id.size_recyclerview);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // Due-date entries come from dueDates, which this method only reads; a pick goes to
            // DeliveryOptionSelectListener.
            ChoiceListAdapter adapter = new ChoiceListAdapter(ctx.dueDates, ctx.selectedDueDate, new DeliveryOptionSelectListener(ctx));
            recyclerView.setAdapter(adapter);

            ImageView closeButton = contentView.findViewById(R.id.close_icon);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new PopupDoneClickListener(ctx));

            ctx.bottomSheetDialog = new BottomSheetDialog(ctx);
            ctx.bottomSheetDialog.setContentView(contentView);

            ctx.bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(ctx)) {
                ctx.bottomSheetBehavior.setPeekHeight(600);
            }
        }

        // This tail serves every list sheet and relies on the branch above having just set
        // bottomSheetDialog and bottomSheetBehavior.
        if (!optionType.equalsIgnoreCase(IMAGE_TYPE)) {
            // Not hideable, so the sheet cannot be dragged down into the hidden state; it closes
            // through its close icon or a dialog dismissal instead.
            ctx.bottomSheetBehavior.setHideable(false);
            ctx.bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (contentView != null) {
                View parentView = (View) contentView.getParent();
                // The sheet's container is made transparent so only the inflated layout's own
                // background is visible.
                parentView.setBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
            }
            ctx.bottomSheetDialog.show();
            // The dismiss listener is attached right after show, and a DialogDismissListener built
            // around the activity then runs whenever the sheet closes.
            ctx.bottomSheetDialog.setOnDismissListener(new DialogDismissListener(ctx));
        }
    }

    /**
     * Adds spacing pixels to the left, right and bottom of every cell and nothing on top. With
     * spacing 5, two neighbouring cells end up 10 pixels apart horizontally, while the first row
     * sits directly against the top edge.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;

            outRect.bottom = spacing;
        }
    }


    /**
     * Binds the layout, hides the rows this form does not use, and wires every clickable text to
     * its listener. It then either leaves an empty form with the picker grid or, when an "enq"
     * parcel is present, fills and locks the fields. The submit handler set at the end runs
     * validation and the uploads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewUtils.instance must exist before adjustFontScale and isTabletCheck are called, so it
        // is created here if absent.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }

        ViewUtils.adjustFontScale(this);

        setContentView(R.layout.activity_submit_your_own_design_1);
        // The toolbar title comes from the session's "syod_title" setting.
        String submitTitle = AppSession.getInstance().settings.get("syod_title");
        new ToolbarHelper().setup(this, null, submitTitle);

        apiHelper = new ApiConfig(this);

        if (getIntent() != null) {
            enquiry = getIntent().getParcelableExtra("enq");
        }

        int submitColor = ThemeColors.getColor("btn_primary_color");
        submitButton = findViewById(R.id.submit_button);
        // The button background is tinted with the theme's primary button colour; SRC_IN keeps the
        // drawable's shape and replaces its colour.
        submitButton.getBackground().setColorFilter(submitColor, PorterDuff.Mode.SRC_IN);

        titleLabel = findViewById(R.id.toolbar_title);
        imageRecyclerView = findViewById(R.id.jfdetail_pro_img_recyclerview);

        LinearLayout retailerLayout = findViewById(R.id.retailer_row);
        LinearLayout distributorLayout = findViewById(R.id.distributor_row);
        clarityRow = findViewById(R.id.clarity_row);
        cutRow = findViewById(R.id.cut_row);
        polishRow = findViewById(R.id.polish_row);

        headerRow = findViewById(R.id.header_row);
        shapeRow = findViewById(R.id.shape_row);
        metalRow = findViewById(R.id.metal_row);
        goldRow = findViewById(R.id.gold_row);
        stoneRow = findViewById(R.id.stone_row);
        settingRow = findViewById(R.id.setting_row);
        LinearLayout rowLayout = findViewById(R.id.syod_row_layout);
        colorRow = findViewById(R.id.syod_color_row);

        retailerRow = findViewById(R.id.syod_retailer_row);
        quantityRow = findViewById(R.id.syod_quantity_row);
        LinearLayout sectionLayout = findViewById(R.id.syod_section_layout);
        categoryRow = findViewById(R.id.syod_category_row);
        dateRow = findViewById(R.id.syod_date_row);


        nameField = findViewById(R.id.name_sargam);
        designCodeField = findViewById(R.id.designcode_field);
        weightField = findViewById(R.id.weight_field);
        lengthField = findViewById(R.id.length_field);

        weightInput = findViewById(R.id.gold__less_puri_weight);
        widthField = findViewById(R.id.width_field);
        categoryText = findViewById(R.id.category_text);
        quantityField = findViewById(R.id.piece_field);

        diamondText = findViewById(R.id.color_text);
        quantityTypeText = findViewById(R.id.qty_type_text);
        shapeText = findViewById(R.id.shape_text);
        karatText = findViewById(R.id.syod_karat_text);
        sizeText = findViewById(R.id.size_text);

        notesField = findViewById(R.id.total_weight_field);

        TextView designCodeLabel = findViewById(R.id.desigcode_text);
        EditText totalCaratWeightField = findViewById(R.id.total_carat_weight_field);
        TextView customerText = findViewById(R.id.customer_text);
        titleText = findViewById(R.id.title_text);
        sizeField = findViewById(R.id.size_field);
        dueDateText = findViewById(R.id.due_date_text);
        weightText = findViewById(R.id.syod_weight_text);
        priceField = findViewById(R.id.price_field);
        karatField = findViewById(R.id.karat_field);
        diamondWeightField = findViewById(R.id.color_field);
        emailField = findViewById(R.id.email_field);
        phoneField = findViewById(R.id.contact_field);
        segmentedGroup = findViewById(R.id.segment_group);
        EditText designNameField = findViewById(R.id.design_name_field);
        TextView nameText = findViewById(R.id.name_text);
        retailerText = findViewById(R.id.retailer_text);
        distributorText = findViewById(R.id.distributor_text);
        clearImageButton = findViewById(R.id.clear_image_button);
        addImageButton = findViewById(R.id.add_image_button);

        remarksField = findViewById(R.id.remarks_field);
        TextView topTitleLabel = findViewById(R.id.top_title_text);
        storeLabel = findViewById(R.id.store_nubmer_text);

        // The store label is shown only when the application's package name equals one fixed
        // package, compared ignoring case; every other build hides it.
        if (getApplication().getPackageName().equalsIgnoreCase("com.example.catalogapp.partnerbranch")) {
            storeLabel.setVisibility(View.VISIBLE);
        } else {
            storeLabel.setVisibility(View.GONE);
        }

        imageRecyclerView.setHasFixedSize(true);
        SpacingDecoration spacingItemDecoration = new SpacingDecoration();
        // 5 pixels on the left, right and bottom of each image cell, set before the layout manager
        // is chosen.
        spacingItemDecoration.spacing = 5;
        imageRecyclerView.addItemDecoration(spacingItemDecoration);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Tablets get five columns and phones three, so five picked images fill one row on a
        // tablet and two rows on a phone, with the add cell after them.
        if (ViewUtils.isTabletCheck(SubmitYourOwnDesign.this)) {
            gridLayoutManager = new GridLayoutManager(this, 5);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 3);
        }
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setVisibility(View.VISIBLE);

        // The adapter holds selectedImages itself rather than a copy, so images added to that list
        // appear once the adapter is notified.
        ImageAdapter imageAdapter = new ImageAdapter(selectedImages);
        imageRecyclerView.setAdapter(imageAdapter);

        titleLabel.setVisibility(View.VISIBLE);

        segmentedGroup.setTintColor(ThemeColors.getColor("nav_bar_foreground_color"), Color.WHITE);

        // These rows are hidden for every form, whether new or showing an enquiry.
        clarityRow.setVisibility(View.GONE);
        cutRow.setVisibility(View.GONE);
        polishRow.setVisibility(View.GONE);
        headerRow.setVisibility(View.GONE);
        shapeRow.setVisibility(View.GONE);
        metalRow.setVisibility(View.GONE);
        goldRow.setVisibility(View.GONE);
        stoneRow.setVisibility(View.GONE);
        settingRow.setVisibility(View.GONE);
        colorRow.setVisibility(View.GONE);

        addImageButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        clearImageButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        // The clear and add icons have their own listeners, separate from the
        // ImagePickClickListener set on the grid's add cell.
        clearImageButton.setOnClickListener(new QuantityDecrementListener(this));
        addImageButton.setOnClickListener(new AddImageClickListener(this));

        // Each listener class receives the activity; which chooser or action it starts is decided
        // inside that class, so read the class before changing a wiring.
        shapeText.setOnClickListener(new ShapeClickListener(this));
        categoryText.setOnClickListener(new ItemNameClickListener(this));
        quantityTypeText.setOnClickListener(new QtyTypeClickListener(this));
        weightText.setOnClickListener(new DueDateClickListener(this));
        retailerRow.setOnClickListener(new CustomDateClickListener(this));
        sizeText.setOnClickListener(new SizeClickListener(this));
        karatText.setOnClickListener(new KaratClickListener(this));
        diamondText.setOnClickListener(new DiamondClickListener(this));
        distributorText.setOnClickListener(new RetailerClickListener(this));
        retailerText.setOnClickListener(new DistributorClickListener(this));

        // enquiryId and enquiry are read again here, and enquiry being non-null is what selects
        // the read-only path below.
        if (getIntent() != null) {
            enquiryId = getIntent().getStringExtra("enq_id");
            enquiry = getIntent().getParcelableExtra("enq");

            // An existing enquiry is shown read-only
            if (enquiry != null) {
                // The submit button is removed so an enquiry that already exists cannot be posted
                // again from this screen.
                submitButton.setVisibility(View.GONE);
                nameField.setText(enquiry.enquiryName);
                shapeText.setText(enquiry.shape);
                emailField.setText(enquiry.email);
                designCodeField.setText(enquiry.designNo);
                priceField.setText(enquiry.designNo);
                weightField.setText(enquiry.weight);
                lengthField.setText(enquiry.length);
                phoneField.setText(enquiry.designNo);
                phoneField.setEnabled(false);
                // A qtyType of "pair" in any case checks the pair button; anything else, including
                // null, checks pieces. The same choice fills selectedQuantityType, which is then
                // shown as text.
                if (enquiry.qtyType != null && enquiry.qtyType.equalsIgnoreCase("pair")) {
                    segmentedGroup.check(R.id.button_pair);
                    selectedQuantityType = "Pair";
                } else {
                    segmentedGroup.check(R.id.button_pices);
                    selectedQuantityType = "Pieces";
                }

                quantityTypeText.setEnabled(false);
                quantityTypeText.setClickable(false);
                // Grey text and no drawables mark the quantity type as fixed.
                quantityTypeText.setTextColor(Color.parseColor("#BDBDBD"));
                quantityTypeText.setText(selectedQuantityType);
                quantityTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                widthField.setText(enquiry.width);
                diamondWeightField.setText(enquiry.width);
                karatField.setText(enquiry.karat);
                remarksField.setText(enquiry.remarks);

                // The due date is shown only when present and not the string "0000-00-00"; it is
                // converted from the stored "yyyy-MM-d" pattern to "dd-MMM-yyyy" and greyed like
                // the other fixed values.
                if (enquiry.dueDate != null && !enquiry.dueDate.isEmpty() &&
                        !enquiry.dueDate.equalsIgnoreCase("0000-00-00")) {
                    dueDateText.setText(
                            androidx.lifecycle.i_2.reformatDate("yyyy-MM-d", "dd-MMM-yyyy", enquiry.dueDate)
                    );
                    dueDateText.setTextColor(Color.parseColor("#BDBDBD"));
                }

                // The quantity row is hidden when showing an enquiry.
                quantityRow.setVisibility(View.GONE);

                sizeField.setText(enquiry.size);
                weightInput.setText(enquiry.goldWeight);
                categoryText.setText(enquiry.weight);
                quantityField.setText(enquiry.piece);
                karatText.setText(enquiry.karat);
                sizeText.setText(enquiry.size);
                notesField.setText(enquiry.notes);
                titleText.setText(enquiry.designNo);

                // Click handling on these views is turned off, and the setEnabled(false) calls
                // below block typing, so the shown values cannot be edited.
                categoryRow.setClickable(false);
                retailerText.setClickable(false);
                dateRow.setClickable(false);
                distributorText.setClickable(false);

                // A missing or empty retailer or distributor is shown as empty text.
                if (enquiry.retailer != null && !enquiry.retailer.isEmpty()) {
                    retailerText.setText(enquiry.retailer);
                } else {
                    retailerText.setText("");
                }

                if (enquiry.distributor != null && !enquiry.distributor.isEmpty()) {
                    distributorText.setText(enquiry.distributor);
                } else {
                    distributorText.setText("");
                }

                nameField.setEnabled(false);
                emailField.setEnabled(false);
                designCodeField.setEnabled(false);
                priceField.setEnabled(false);

                // Disabling the group does not disable its child views, so the first two children
                // are also disabled one by one; this relies on the group having at least two
                // children.
                segmentedGroup.setClickable(false);
                segmentedGroup.setEnabled(false);
                segmentedGroup.getChildAt(0).setEnabled(false);
                segmentedGroup.getChildAt(1).setEnabled(false);

                weightField.setEnabled(false);
                lengthField.setEnabled(false);
                widthField.setEnabled(false);
                diamondWeightField.setEnabled(false);
                karatField.setEnabled(false);
                remarksField.setEnabled(false);

                dueDateText.setClickable(false);
                dueDateText.setEnabled(false);
                sizeField.setEnabled(false);
                weightInput.setEnabled(false);
                categoryText.setEnabled(false);
                // Clearing the compound drawables removes the icons set on the text along with its
                // enabled state.
                categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                quantityField.setEnabled(false);

                karatText.setEnabled(false);
                karatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                shapeText.setEnabled(false);
                shapeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                sizeText.setEnabled(false);
                sizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                notesField.setEnabled(false);

                // INVISIBLE rather than GONE keeps the icons' space in the layout, so the rows do
                // not shift.
                clearImageButton.setVisibility(View.INVISIBLE);
                addImageButton.setVisibility(View.INVISIBLE);
                // The grid stays visible because it now shows the enquiry's stored images.
                imageRecyclerView.setVisibility(View.VISIBLE);

                // This replaces the picker adapter. Cells now come from enquiry.fileNames names, with
                // no add cell.
                ImageNameAdapter imageNameAdapter = new ImageNameAdapter(enquiry.fileNames);
                imageRecyclerView.setAdapter(imageNameAdapter);
            }
        }

        // Submit handler: checks the image rule, validates fields in order, names and queues each
        // image, shows a loader, and starts the uploads, with the form itself posted from
        // onUploadResult.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                SubmitYourOwnDesign activity = SubmitYourOwnDesign.this;

                // Images are required unless the "syod_image_required" setting is "NO" in any
                // case; because of the ||, the setting is only read when no image is selected.
                if (activity.selectedImages != null && activity.selectedImages.size() > 0 ||
                        AppSession.getInstance().settings.get("syod_image_required")
                                .equalsIgnoreCase("NO")) {

                    // Only the first empty field in the order name, design code, weight, width
                    // gets an error; later fields are not checked until that one is filled.
                    if (UrlBuilder.isEmpty(activity.nameField)) {
                        activity.nameField.setError(activity.getString(R.string.syod_name_validation));
                    } else if (UrlBuilder.isEmpty(activity.designCodeField)) {
                        activity.designCodeField.setError(activity.getString(R.string.syod_code_validation));
                    } else if (UrlBuilder.isEmpty(activity.weightField)) {
                        activity.weightField.setError(activity.getString(R.string.syod_weight_validation));
                    } else if (UrlBuilder.isEmpty(activity.widthField)) {
                        activity.widthField.setError(activity.getString(R.string.syod_size_validation));
                    } else {
                        ArrayList<UploadItem> pendingUploads = new ArrayList<>();
                        activity.imageNamesJoined = "";

                        // One generated name per image, in the order of selectedImages.
                        for (int i = 0; i < activity.selectedImages.size(); i++) {
                            StringBuilder sb = new StringBuilder("android_");
                            // The name has the shape "android_" + user id + "_" + six random
                            // digits + ".jpeg"; for user 42 and digits 123456 it is
                            // "android_42_123456.jpeg".
                            sb.append(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"))
                                    .append("_");
                            // AppHelpers.instance is created before randomSixDigitNumber is used.
                            if (AppHelpers.instance == null) {
                                AppHelpers.instance = new AppHelpers();
                            }
                            sb.append(AppHelpers.randomSixDigitNumber())
                                    .append(".jpeg");

                            String imageName = sb.toString();
                            // Every name is followed by "@@", including the last one. The trailing
                            // separator is trimmed in onUploadResult before the names are posted.
                            activity.imageNamesJoined =
                                    activity.imageNamesJoined + imageName + "@@";

                            String imageUri = activity.selectedImages.get(i).uri;
                            Uri uri = Uri.parse(imageUri);

                            // Every image goes under the screenshot bucket's "/custom_design"
                            // path, the same folder ImageNameAdapter reads from for orders that
                            // are not stock orders.
                            String folder = UrlBuilder.buildPath(
                                    new StringBuilder(),
                                    AppSession.getInstance().screenshotBucketName,
                                    "/custom_design"
                            );

                            // Each UploadItem pairs the image uri with its generated name and
                            // folder, so the name in imageNamesJoined matches the uploaded
                            // object's name.
                            pendingUploads.add(new UploadItem(uri, imageName, folder));
                        }

                        // The loader appears before any upload starts.
                        LoaderDialog.getInstance().showLoadingWithMessage(
                                activity,
                                activity.getString(R.string.syod_upload_files)
                        );

                        // The request is posted from onUploadResult. The server receives only the
                        // joined image names, never the files themselves.
                        BatchUploadCallback callback = new BatchUploadCallback() {
                            // onUploadDone does nothing here; progress only logs, for example "2 /
                            // 5 Images Uploaded".
                            @Override
                            public void onUploadDone() {
                            }

                            @Override
                            public void onUploadProgress(int completed, int total) {
                                StringBuilder progressMsg = new StringBuilder();
                                progressMsg.append(completed)
                                        .append(" / ")
                                        .append(total)
                                        .append(" Images Uploaded");
                                AppLogger.logDebug("syod_file_upload", progressMsg.toString());
                            }

                            @Override
                            public void onUploadResult() {
                                SubmitYourOwnDesign activity = SubmitYourOwnDesign.this;

                                // Reset to "@@" when empty so the two-character trim below yields
                                // an empty string instead of throwing. Traced: "a.jpeg@@b.jpeg@@"
                                // becomes "a.jpeg@@b.jpeg", and "@@" becomes "".
                                if (activity.imageNamesJoined == null ||
                                        activity.imageNamesJoined.length() == 0) {
                                    activity.imageNamesJoined = "@@";
                                }

                                String userId = SessionManager.ConfigStore.resolveSetting(
                                        SessionManager.configStore, "user_id");
                                String image_name = activity.imageNamesJoined.substring(
                                        0, activity.imageNamesJoined.length() - 2);

                                // The URL is apiHelper.baseUrl followed by
                                // "online_api/v3/CustomDesign".
                                String baseUrl = activity.apiHelper.baseUrl;
                                String apiPath = "online_api/v3/CustomDesign";
                                String apiUrl = UrlBuilder.buildUrl(
                                        activity.apiHelper,
                                        new StringBuilder().append(baseUrl),
                                        apiPath
                                );

                                // The request carries user_id, remarks, the trimmed image names
                                // and the brand token as company_code; the other form fields are
                                // not added here.
                                HashMap<String, String> params = UrlBuilder.createParams(
                                        "user_id", userId);
                                params.put("remarks",
                                        activity.remarksField.getText().toString());
                                params.put("image_name", image_name);
                                params.put("company_code",
                                        ThemeConfig.getBrandToken());

                                // The response goes to a DesignSubmitCallback built around the
                                // activity.
                                ApiClient.postTimed(
                                        activity,
                                        apiUrl,
                                        params,
                                        false,
                                        "syod",
                                        "CustomDesign",
                                        new DesignSubmitCallback(activity)
                                );
                            }

                        };

                        // With no image to upload (allowed when syod_image_required is "NO"),
                        // nothing would call back: the form is posted at once.
                        if (pendingUploads.isEmpty()) {
                            // Runs synchronously inside the click, before the loop below, which
                            // then has nothing to iterate.
                            callback.onUploadResult();
                        }
                        // Each image gets its own uploader, built from that item, the whole
                        // pending list and the shared callback, and its compressed upload is
                        // started with the item's folder, name and uri.
                        for (UploadItem pendingImage : pendingUploads) {
                            AwsS3Uploader uploader = new AwsS3Uploader(
                                    activity,
                                    AwsS3Config.createUploadItem(pendingImage, pendingUploads, callback)
                            );
                            UploadCompressedImageCoroutineKt.uploadCompressedImage(
                                    uploader,
                                    pendingImage.awsPath,
                                    pendingImage.filename,
                                    pendingImage.uri
                            );
                        }
                    }
                } else {
                    ToastHelper.show(activity, 0, activity.getString(R.string.syod_image_validation));
                }
            }
        });
    }
    /**
     * Grid adapter for a new form: one cell per picked image plus a trailing add cell. With 2
     * images there are 3 cells, positions 0 and 1 showing images and position 2 the add cell.
     */
    public final class ImageAdapter extends RecyclerView.Adapter {
        public final ArrayList<ImageAttachment> images;
        public final SubmitYourOwnDesign activity = SubmitYourOwnDesign.this;

        public ImageAdapter(ArrayList<ImageAttachment> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            // The extra cell is always counted, even at maxImages, where it is kept but its image
            // is hidden.
            return images.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // The extra last cell is the "add image" button
            if (images.size() == position) {
                // At 5 images the add cell's image is GONE, so no more can be added from the grid.
                if (images.size() == maxImages) {
                    imageHolder.image.setVisibility(View.GONE);
                } else {
                    imageHolder.image.setVisibility(View.VISIBLE);
                }

                // The add cell is fully rebound each time, because a recycled holder may have
                // shown an image with a remove button before.
                imageHolder.image.setImageResource(R.drawable.ic_add_image);
                imageHolder.image.setColorFilter(Color.BLACK);
                imageHolder.removeButton.setVisibility(View.GONE);
                imageHolder.image.setOnClickListener(new ImagePickClickListener(this));
            } else {
                // Image cells load straight from the stored uri, and the position is stored as a
                // string tag on both the image and its remove button.
                imageHolder.image.setImageURI(Uri.parse(images.get(position).uri));
                imageHolder.image.setTag("" + position);
                imageHolder.removeButton.setTag("" + position);
                // RemoveImageClickListener receives both the adapter and the holder;
                // ForwardClickListener receives only the holder.
                imageHolder.removeButton.setOnClickListener(new RemoveImageClickListener(this, imageHolder));
                imageHolder.image.setOnClickListener(new ForwardClickListener(imageHolder));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both kinds of cell use adapter_img, and viewType is ignored.
            View sectionView = UrlBuilder.inflate(parent, R.layout.adapter_img, parent, false);
            ImageHolder holder = new ImageHolder(sectionView);
            holder.image = sectionView.findViewById(R.id.main_img);
            holder.removeButton = sectionView.findViewById(R.id.remove_button);
            return holder;
        }

        public final class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView removeButton;

            public ImageHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * fetchRetailer is called only when the session flag is set, and the flag is cleared
     * afterwards, so each setting of the flag gives one fetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppSession.getInstance().refreshOnResume) {
            fetchRetailer();
            AppSession.getInstance().refreshOnResume = false;
        }
    }

    /**
     * Does nothing when an enquiry is shown. For a new form it posts client_type and user_id to
     * baseUrl + "online_api/v3/" + "Finalize/get_retailer" and hands the result to a
     * FetchResultListener built around the activity.
     */
    public void fetchRetailer() {
        if (enquiry == null) {

            String endpoint = UrlBuilder.appendPath(
                    UrlBuilder.buildUrl(apiHelper, new StringBuilder().append(apiHelper.baseUrl), "online_api/v3/"),
                    "Finalize/get_retailer"
            );

            HashMap<String, String> params = new HashMap<>();
            params.put("client_type", SessionManager.ConfigStore.getClientType());
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

            // The distributor id is added only for client type "4" and only once a distributor has
            // been chosen, taken from its username field.
            if (SessionManager.ConfigStore.getClientType().equalsIgnoreCase("4") && selectedDistributor != null) {
                params.put("distributor_client_master_id", selectedDistributor.username);
            }

            ApiClient.postTimed(
                    this,
                    endpoint,
                    params,
                    false,
                    "Finalized",
                    "Finalize/get-retailer-distributor",
                    new FetchResultListener(this)
            );
        }
    }

    /**
     * Read-only grid for an enquiry: one cell per stored file name, with no add cell and the
     * remove buttons hidden.
     */
    public final class ImageNameAdapter extends RecyclerView.Adapter {
        public final ArrayList<String> imageNames;
        public final SubmitYourOwnDesign activity = SubmitYourOwnDesign.this;

        public ImageNameAdapter(ArrayList<String> imageNames) {
            this.imageNames = imageNames;
        }

        @Override
        public int getItemCount() {
            return imageNames.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageNameHolder nameHolder = (ImageNameHolder) holder;

            // The source depends on the order type: "stock_order" loads the "cdn" setting plus the
            // name; a null enquiry or any type other than "customer_order" loads from the bucket's
            // custom_design folder; "customer_order" starts no load here.
            if (enquiry != null && enquiry.orderType.equalsIgnoreCase("stock_order")) {
                ((GlideRequestManager) Glide.with(SubmitYourOwnDesign.this))
                        .loadString(AppSession.getInstance().settings.get("cdn") + imageNames.get(position))
                        .apply(new RequestOptions().placeholder(R.drawable.pro_placeholder))
                        .into(nameHolder.image);
            } else if (enquiry == null || !enquiry.orderType.equalsIgnoreCase("customer_order")) {
                // A fixed S3 regional host followed by the bucket, "/custom_design/" and the name,
                // matching the folder that submit uploads to.
                String imageUrl = "https://s3-ap-southeast-1.amazonaws.com/" +
                        AppSession.getInstance().screenshotBucketName + "/custom_design/" + imageNames.get(position);

                ((GlideRequestManager) Glide.with(SubmitYourOwnDesign.this))
                        .loadString(imageUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.pro_placeholder))
                        .into(nameHolder.image);
            }

            // Every cell, whatever its source, opens through an OpenImageClickListener given the
            // adapter and the holder.
            nameHolder.image.setOnClickListener(new OpenImageClickListener(this, nameHolder));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The remove button is hidden once, when the holder is created, since these cells
            // never offer removal.
            View sectionView = UrlBuilder.inflate(parent, R.layout.adapter_img, parent, false);
            ImageNameHolder nameHolder = new ImageNameHolder(sectionView);
            nameHolder.image = sectionView.findViewById(R.id.main_img);
            ((ImageView) sectionView.findViewById(R.id.remove_button)).setVisibility(View.GONE);
            return nameHolder;
        }

        public final class ImageNameHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public ImageNameHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
