/*
 * A single Function0 that runs one of four UI actions chosen by kind, with target and payload cast
 * to the types that kind needs. Kind 0 submits a remarks dialog's text, kind 1 handles a tap on an
 * order row, kind 2 starts a live gold-rate fetch, and any other kind advances a story player.
 * Each branch returns Unit. Pairing a kind with the wrong objects fails with a ClassCastException
 * only when invoke runs.
 */
package dialogs;



import databinding.RemarksDialogBinding;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.BravoTecBinding;
import ui.binding.StoryBinding;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;


import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity;
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView;

import app.recycler.OrderListAdapter;
import app.bravotec.live.FetchLiveGoldRateCoroutine;
import app.bravotec.live.GoldAmountCalculatorViewModel;
import app.stories.Story;
import app.stories.player.StoryFragment;

import java.util.HashMap;
import java.util.List;


import theme.ThemeColors;

import app.util3.ViewUtils;


public final class ActionRunner implements kotlin.jvm.functions.Function0<Object> {
	/**
	 * Selects the branch in invoke. Values other than 0, 1 and 2 all take the story branch.
	 */
	public final int kind;
	public final Object target;
	public final Object payload;

	public ActionRunner(int kind, Object target, Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public Object invoke() {
		Object target = this.target;
		Object payload = this.payload;
		switch (this.kind) {
			case 0: {
				RemarksDialogBinding remarksDialogBinding = (RemarksDialogBinding) payload;
				String resultText = "";
				Editable editable = (Editable) ((EditText) remarksDialogBinding.inputField).getText();
				String text;
				// A null Editable or string leaves resultText empty, so the callback and the
				// result never receive null.
				if (editable != null && (text = editable.toString()) != null) {
					resultText = text;
				}
				RemarksDialogFragment remarksDialogFragment = (RemarksDialogFragment) target;
				remarksDialogFragment.onInputSubmitted.invoke(resultText);
				// The same text goes both to the fragment's callback and into a fragment result
				// under "BigInputDialog" with key "user_input", so listeners on the parent
				// fragment manager receive it too.
				FragmentManager fragmentManager = remarksDialogFragment.getParentFragmentManager();
				Bundle result = new Bundle();
				result.putString("user_input", resultText);
				fragmentManager.setFragmentResult("BigInputDialog", result);
				RemarksDialogBinding remarksDialogBinding2 = remarksDialogFragment.binding;
				// Kotlin lateinit check. A missing binding throws before the keyboard is hidden or
				// the dialog dismissed.
				if (remarksDialogBinding2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				ViewUtils.hideKeyboard((EditText) remarksDialogBinding2.inputField);
				// When autoDismiss is false, the dialog stays open after the text is submitted.
				if (remarksDialogFragment.autoDismiss) {
					remarksDialogFragment.dismiss();
				}
				return kotlin.Unit.INSTANCE;
			}
			case 1: {
				OrderListAdapter orderListAdapter = (OrderListAdapter) payload;
				OrderListAdapter.OrderViewHolder orderViewHolder = (OrderListAdapter.OrderViewHolder) target;
				Intrinsics.checkNotNullParameter(orderViewHolder, "<this>");
				int bindingAdapterPosition = orderViewHolder.getBindingAdapterPosition();
				// -1 is RecyclerView.NO_POSITION, which is reported while a row is being removed
				// or rebound. The tap is then ignored.
				if (bindingAdapterPosition != -1) {
					// Outside selection mode, the tapped order goes to the adapter's helper. In
					// selection mode, the row's selection is toggled instead.
					if (!orderListAdapter.getSelectionMode()) {
						orderListAdapter.getHelper().invoke(orderListAdapter.getOrders().get(bindingAdapterPosition));
					} else {
						orderViewHolder.toggleOrder(bindingAdapterPosition);

					}
				}
				return kotlin.Unit.INSTANCE;
			}
			case 2: {
				BravoTecBinding calculatorBinding = (BravoTecBinding) target;
				int i = GoldAmountCalculatorActivity.DEFAULT_INDEX;
				// Shows the progress bar, then launches FetchLiveGoldRateCoroutine in the view
				// model's scope on the IO dispatcher, with calculator_screen set to "1" as its
				// request map.
				ViewUtils.show(calculatorBinding.progressLayout.progressBar);
				GoldAmountCalculatorActivity goldAmountCalculatorActivity = (GoldAmountCalculatorActivity) payload;
				GoldAmountCalculatorViewModel viewModel = goldAmountCalculatorActivity.getViewModel();
				HashMap mapOf = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("calculator_screen", "1"));
				kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel);
				kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
				ThemeColors.launch(scope, dispatcher, null, new FetchLiveGoldRateCoroutine(viewModel, mapOf), 2);
				return kotlin.Unit.INSTANCE;
			}
			default: {
				StoryBinding storyBinding = (StoryBinding) target;
				int currentIndex = ((StoryPlayerProgressView) storyBinding.progressView).getCurrentIndex();
				StoryFragment storyFragment = (StoryFragment) payload;
				Story story = storyFragment.story;
				// Kotlin lateinit check on the fragment's story before its segment list is read.
				if (story == null) {
					Intrinsics.throwUninitializedPropertyAccessException("story");
					throw null;
				}
				// On the last segment, for example index 4 of 5, the player skips to the next
				// story. Otherwise it shows the segment at the progress view's current index plus
				// one.
				if (currentIndex == ((List) story.getStoryArray()).size() - 1) {
					storyFragment.skipToNextStory();
				} else {
					storyFragment.showStory(((StoryPlayerProgressView) storyBinding.progressView).getCurrentIndex() + 1);
				}
				return kotlin.Unit.INSTANCE;
			}
		}
	}
}
