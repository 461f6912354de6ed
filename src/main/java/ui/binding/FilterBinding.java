/*
 * Groups the views of three different filter and option layouts under one set of fields. The
 * shared final fields are typed View, ViewGroup or TextView so each constructor can store its own
 * widget kinds in them, and readers must cast to the types of the constructor that built the
 * instance. The second and third constructors also copy their views into typed aliases, which the
 * first leaves null. The leading layout argument of the second and third constructors is not
 * stored.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;

public final class FilterBinding {
  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final LinearLayout llMain;

  /**
   * rowFirst to rowThird hold TextViews, Spinners, or a switch and two searchable spinners,
   * depending on the constructor.
   */
  public final View rowFirst;

  public final View rowSecond;

  public final View rowThird;

  /**
   * Typed View, so it can hold a RecyclerView, a LinearLayout or an ImageView depending on the
   * constructor.
   */
  public final View rvFilterList;

  public final View actionButton;

  public final ViewGroup content;

  public final ViewGroup container;

  /**
   * Stores a RecyclerView in rvFilterList and plain TextViews in rowFirst through rowThird; none
   * of the alias fields are assigned.
   */
  public FilterBinding(
          LinearLayout llMain,
          LinearLayout content,
          ImageView actionButton,
          LinearLayout container,
          RecyclerView rvFilterList,
          TextView textView1,
          TextView textView2,
          TextView textView3,
          TextView textView4,
          TextView rowFirst,
          TextView rowSecond,
          TextView rowThird) {
    this.llMain = llMain;
    this.content = content;
    this.actionButton = actionButton;
    this.container = container;
    this.rvFilterList = rvFilterList;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
  }

  /** The diamond selection dialog's names for the second constructor's views (DiamondSelectionFragment); the PDF options dialog's (third constructor) where the types fit. */
  public LinearLayout bulkSection, sectionA, sectionB;
  public View separator;
  public Spinner filterA, filterB, filterC;
  public TextView label1, label2, label3, label4;

  /**
   * Each argument is stored twice, once in a shared field and once in an alias: the rvFilterList
   * LinearLayout also becomes separator, and the three spinners become filterA to filterC.
   */
  public FilterBinding(
          LinearLayout layout,
          Button actionButton,
          LinearLayout llMain,
          LinearLayout content,
          LinearLayout container,
          LinearLayout rvFilterList,
          Spinner rowFirst,
          Spinner rowSecond,
          Spinner rowThird,
          TextView textView1,
          TextView textView2,
          TextView textView3,
          TextView textView4) {
    this.actionButton = actionButton;
    this.llMain = llMain;
    this.content = content;
    this.container = container;
    this.rvFilterList = rvFilterList;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.bulkSection = llMain;
    this.sectionA = content;
    this.sectionB = container;
    this.separator = rvFilterList;
    this.filterA = rowFirst;
    this.filterB = rowSecond;
    this.filterC = rowThird;
    this.label1 = textView1;
    this.label2 = textView2;
    this.label3 = textView3;
    this.label4 = textView4;
  }

  /**
   * The CardView content and FrameLayout container fit the ViewGroup fields. bulkSection, sectionA
   * and filterA stay null because content is a CardView and rowFirst a switch. separator takes the
   * ImageView passed as rvFilterList.
   */
  public FilterBinding(
          CardView view,
          Button actionButton,
          CardView content,
          FrameLayout container,
          ImageView rvFilterList,
          LinearLayout llMain,
          SwitchMaterial rowFirst,
          CustomSearchableSpinner rowSecond,
          CustomSearchableSpinner rowThird,
          TextView textView1,
          TextView textView2,
          TextView textView3,
          TextView textView4) {
    this.actionButton = actionButton;
    this.content = content;
    this.container = container;
    this.rvFilterList = rvFilterList;
    this.llMain = llMain;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.sectionB = llMain;
    this.separator = rvFilterList;
    this.filterB = rowSecond;
    this.filterC = rowThird;
    this.label1 = textView1;
    this.label2 = textView2;
    this.label3 = textView3;
    this.label4 = textView4;
  }
}
