/*
 * Shows all branding items as one RecyclerView row that holds a ViewPager2 with a dots indicator,
 * and advances it automatically. The holder wires the pager to BrandingAdapter. Attach,
 * page-change and bind events call scheduleNextSlide, while detach and recycling cancel
 * autoSlideJob. Each page change records currentPage, which the next scheduled slide reads to
 * choose its wait and its target, so slides keep chaining as long as there is more than one item.
 */
package reward.adapter

import banner.CardBannerBinding
import app.util3.ViewUtils
import app.adapters.BrandingAdapter
import app.util3.AppSession
import urls.UrlBuilder
import com.evravan.jewelflowpro.common.models.BrandingItem

import com.google.gson.internal.b_2

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.evravan.jewelflowpro.R

class BannerAdapter(
    private val brandingList: List<BrandingItem>
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * Index of the page last selected; bind restores the pager to it, and scheduleNextSlide reads
     * it.
     */
    private var currentPage = 0
    /**
     * The one pending auto-slide; every schedule cancels it first, so at most one slide waits at a
     * time.
     */
    internal var autoSlideJob: Job? = null

    @SuppressLint("ClickableViewAccessibility")
    inner class BannerViewHolder(
        val binding: CardBannerBinding
    ) : RecyclerView.ViewHolder(binding.root as LinearLayout) {

        init {
            val pager = binding.pager as ViewPager2
            pager.offscreenPageLimit = 1
            val items = ArrayList(brandingList)
            val adapter = BrandingAdapter(AppSession.getInstance().rewardsImageUrl, items)
            pager.adapter = adapter

            (binding.indicator as DotsIndicator).setViewPager2(pager)
            pager.setOnTouchListener(BannerTouchListener(this@BannerAdapter, this))
            pager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    scheduleNextSlide(pager)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    autoSlideJob?.cancel()
                }
            })

            // With a single item no callback is registered, so after a scheduled slide no page
            // change reschedules it; only a later bind or attach does.
            if (brandingList.size > 1) {
                pager.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        // Closes the loop: a slide fires this callback, which plays the video at
                        // the new page, stores its index and schedules the slide after it.
                        override fun onPageSelected(position: Int) {
                            adapter.playVideoAt(binding.pager as ViewPager2, position)
                            currentPage = position
                            scheduleNextSlide(binding.pager as ViewPager2)
                        }
                    })
            }
        }
    }

    /**
     * The whole carousel is a single row; paging happens inside the nested ViewPager2.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val binding = holder.binding
        (binding.pager as ViewPager2).currentItem = currentPage
        ViewUtils.setVisible(binding.indicator as DotsIndicator, brandingList.size > 1)

        scheduleNextSlide(binding.pager as ViewPager2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = UrlBuilder.inflate(parent, R.layout.item_reward_banner, parent, false)

        // Every required child is looked up in turn; the first missing id is reported.
        var missingId = R.id.dots_indicator
        val indicator = b_2.findViewByIdRecursive(view, R.id.dots_indicator) as DotsIndicator?
        if (indicator != null) {
            missingId = R.id.banner_pager
            val pager = b_2.findViewByIdRecursive(view, R.id.banner_pager) as ViewPager2?
            if (pager != null) {
                val layout = view as LinearLayout
                val binding = CardBannerBinding(layout, indicator, pager)
                return BannerViewHolder(binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewRecycled(holder: BannerViewHolder) {
        autoSlideJob?.cancel()
        super.onViewRecycled(holder)
    }

    // Moves to the next banner once the current item's duration has passed.
    internal fun scheduleNextSlide(pager: ViewPager2) {
        autoSlideJob?.cancel()
        // A fresh main-thread scope is made on each call and is reachable only through
        // autoSlideJob, which is how detach, recycling and rescheduling stop it.
        autoSlideJob = CoroutineScope(Dispatchers.Main).launch {
            if (!isActive) return@launch
            // The target is taken before the wait and wraps around: with 3 items and currentPage
            // 2, next is 0.
            val next = (currentPage + 1) % brandingList.size
            // The wait is the duration of the item currently shown.
            val delayMs = brandingList[currentPage].duration.toLong()

            delay(delayMs)

            if (isActive) {
                pager.setCurrentItem(next, true)
            }
        }
    }
}
