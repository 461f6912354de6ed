/*
 * One object stands in for several callback interfaces at once, and each method casts the shared
 * delegate to the type its role expects. Its roles are: receiving live rate JSON from an RxJava
 * stream for a LiveRatesManager, building an Observable for a GoldRateActivity, serving a keyframe
 * list as a Lottie animatable value, building empty EnumSets for Gson from a Type, handling
 * searchable spinner picks, and opening static pages from the main menu. A given instance works
 * only for the role its delegate matches, because the other methods' casts fail with
 * ClassCastException.
 */
package app.core;

import app.callbacks.PositionCallback;
import app.dispatch.ListenerAdapter;
import app.homescreen.PageListFragment;
import app.ui.dialogs.LiveRatesManager;
import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import searchdialog.OnItemSelectedListener;
import searchdialog.SearchableDialogFragment;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.common.models.StaticPages;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_bralania.GoldRateActivity;
import com.evravan.jewelflowpro.feature_other.PdfViewActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner.SearchableSpinner;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallDetailsFragment;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallSelectionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Which interface methods are safe to call depends entirely on the runtime type of delegate set at
 * construction.
 */
public class SettingsHelper implements Observer, PositionCallback, ObjectConstructor, AnimatableValue, Function, OnItemSelectedListener {

    public static SettingsHelper instance;
    // The wrapped object; its type depends on the role this instance plays.
    public Object delegate;

    /**
     * The stored object must match the role whose methods will be called; nothing checks this
     * here.
     */
    public SettingsHelper(Object obj) {
        delegate = obj;
    }

    /**
     * Stream completion needs no cleanup in this role.
     */
    @Override
    public void onComplete() {
    }

    /**
     * Logs the current thread name, then returns a new Observable whose emissions come from a
     * ListenerAdapter wrapping the delegate, which must be a GoldRateActivity.
     */
    @Override
    public Object apply(Object obj) {
        AppLogger.logDebug("live rate thread", Thread.currentThread().getName());
        return Observable.create(new ListenerAdapter((GoldRateActivity) delegate, 18));
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        ArrayList values = (ArrayList) delegate;
        // An empty keyframe list throws IndexOutOfBoundsException here, since element 0 is read
        // without a size check.
        if (((Keyframe) values.get(0)).isStatic()) {
            return new PointKeyframeAnimation(values);
        }
        return new PathKeyframeAnimation(values);
    }

    @Override
    public List getKeyframes() {
        return (ArrayList) delegate;
    }

    @Override
    public void onItemSelected(String key, String value) {
        // The dialog owns the spinner, so its text, item and key are updated before any listener
        // sees the pick.
        SearchableDialogFragment spinnerDialog = (SearchableDialogFragment) delegate;
        SearchableSpinner searchableSpinner = spinnerDialog.spinner;
        searchableSpinner.setText(value);
        searchableSpinner.selectedItem = value;
        searchableSpinner.selectedIndex = key;
        OnItemSelectedListener listener = searchableSpinner.onItemSelectedListener;
        if (listener != null) {
            // The cast assumes any listener set on the spinner is a VideoCallSelectionListener;
            // the chosen value is copied onto the details fragment before it is applied.
            VideoCallDetailsFragment fragment = ((VideoCallSelectionListener) listener).outer.detailsFragment;
            fragment.selectedValue = value;
            fragment.applySelection(fragment.selectionSource, value, true);
        }
        // Dismissal comes last so the spinner and fragment are already updated when the dialog
        // closes.
        spinnerDialog.getDialog().dismiss();
    }

    @Override
    public void onPosition(int i) {
        // The index i selects from the session's static pages list; an out-of-range index throws
        // before any navigation.
        StaticPages pageItem = AppSession.getInstance().staticPages.get(i);
        ArrayList<DesignItem> categories = MainActivity.categoryList;
        MainActivity mainActivity = (MainActivity) delegate;

        // A page with subpages opens a list fragment inside the main content area, and a page
        // without them opens its URL in a separate activity.
        if (pageItem.getStaticPagesSubCategory().size() > 0) {
           mainActivity.fragmentManager = mainActivity.getSupportFragmentManager();
           PageListFragment pageListFragmentNewInstance = new PageListFragment();
           mainActivity.buildSideMenu = mainActivity.fragmentManager.beginTransaction();
           Bundle bundle = new Bundle();
           bundle.putParcelableArrayList("sub_page_list", pageItem.getStaticPagesSubCategory());
           bundle.putString("selected_page_name", pageItem.getItem());
           pageListFragmentNewInstance.setArguments(bundle);
           mainActivity.buildSideMenu.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
           mainActivity.buildSideMenu.replace(R.id.flMainContent, pageListFragmentNewInstance, null);
           // The back stack entry lets Back reverse the slide animation and return to the previous
           // content.
           mainActivity.buildSideMenu.addToBackStack("static_page_1");
           mainActivity.buildSideMenu.commit();
           // Runs the commit at once, so the fragment is attached before this method returns.
           mainActivity.getSupportFragmentManager().executePendingTransactions();
        } else {
           String staticPageUrl = AppHelpers.CatalogHelper.getStaticPageUrl(mainActivity, pageItem);
           // The match is case-insensitive and can sit anywhere in the URL, so "Terms.PDF" and
           // "a.pdf?v=2" both open PdfViewActivity, and other URLs open WebViewActivity.
           if (staticPageUrl.toLowerCase().contains(".pdf")) {
              mainActivity.launchWithFlagsAndDrawer = new Intent(mainActivity, PdfViewActivity.class);
           } else {
              mainActivity.launchWithFlagsAndDrawer = new Intent(mainActivity, WebViewActivity.class);
           }
           mainActivity.launchWithFlagsAndDrawer.putExtra("title", pageItem.getItem());
           mainActivity.launchWithFlagsAndDrawer.putExtra("url", staticPageUrl);
           mainActivity.startActivity(mainActivity.launchWithFlagsAndDrawer);
        }
    }

    @Override
    public boolean isStatic() {
        ArrayList values = (ArrayList) delegate;
        // True only for a single static keyframe: two keyframes give false even if the first is
        // static, and an empty list gives false without reading an element.
        return values.size() == 1 && ((Keyframe) values.get(0)).isStatic();
    }

    @Override
    public Object construct() {
        Type type = (Type) delegate;
        // A raw EnumSet type has no type argument, so the element enum cannot be known.
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // For EnumSet<Color> the argument is a Class and an empty set is returned, while a
        // wildcard or type variable argument is not a Class and falls through to the exception.
        if (elementType instanceof Class) {
            return EnumSet.noneOf((Class) elementType);
        }
        throw new JsonIOException("Invalid EnumSet type: " + type.toString());
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "");
        // Errors are only printed, so the subscription ends without a retry.
        error.printStackTrace();
    }

    @Override
    public void onNext(Object obj) {
        // Each emitted value must be a non-null JSON string, which is passed unchanged to the
        // manager's handler.
        String json = (String) obj;
        Intrinsics.checkNotNullParameter(json, "json");
        ((LiveRatesManager) delegate).handleMessage(json, "", true);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Adds each new subscription to the manager's disposables collection.
        Intrinsics.checkNotNullParameter(disposable, "");
        ((LiveRatesManager) delegate).disposables.add(disposable);
    }

    public SettingsHelper(WorkDatabase workDatabase) {
        // Rejects null with an exception before storing, unlike the Object constructor.
        Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        delegate = workDatabase;
    }

    /**
     * Leaves delegate null, so role methods that dereference it throw NullPointerException until
     * it is assigned.
     */
    public SettingsHelper() {
    }
}
