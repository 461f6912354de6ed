package com.evravan.jewelflowpro.access_request_approval.ui

import android.os.Bundle
import androidx.activity.viewModels
import app.util3.ViewUtils
import theme.ThemeColors
import requestapproval.ApproveActivityBase
import requestapproval.ApproveClickAction
import requestapproval.ApproveViewModel
import ui.binding.AccessRequestBinding
import app.util3.DrawableFactory

class AccessRequestApproveActivity: ApproveActivityBase() {

      companion object {
    @JvmField val DEFAULT_INDEX = 0
         }


    private val viewModel: ApproveViewModel by viewModels()
    private var requestId: String = ""
    private var title: String = ""
    private val parts: ArrayList<Any> = arrayListOf()
    private var note: String = ""
    private val items: ArrayList<Any> = arrayListOf()
    private lateinit var binding: AccessRequestBinding
    


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccessRequestBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Missing extras fall back to empty strings, so requestId and title are never null.
        requestId = intent?.getStringExtra("access_request_id") ?: ""
        title = intent?.getStringExtra("access_request_title") ?: ""

        createHeader(title)
        binding.bodyLayout.setBackgroundColor(ThemeColors.color("body_background"))
       
        binding.titleText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
        
            binding.pendingText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            // The factory is created on first use; the check before each !! below keeps it from
            // throwing when no instance exists yet.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            // pendingText and itemText use the alternate badge layer, while noteText uses the
            // standard one.
            binding.pendingText.background = DrawableFactory.instance!!.createAltIconBadgeLayer(
                context = this,
                iconResId = 0,
                iconColor = ThemeColors.color("mycatalogue_cell_title_fg_color"),
                borderColor = ThemeColors.color("mycatalogue_cell_title_fg_color")
            )
            
            binding.noteText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            binding.cancelButton.setTextColor(ThemeColors.color("btn_primary_color"))
            
            binding.noteLabel.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            binding.noteText.background = DrawableFactory.instance!!.createIconBadgeLayer(
                context = this,
                iconResId = 0,
                iconColor = ThemeColors.color("mycatalogue_cell_title_fg_color"),
                borderColor = ThemeColors.color("mycatalogue_cell_title_fg_color")
            )
            
            binding.itemLabel.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            binding.itemText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            binding.itemText.background = DrawableFactory.instance!!.createAltIconBadgeLayer(
                context = this,
                iconResId = 0,
                iconColor = ThemeColors.color("mycatalogue_cell_title_fg_color"),
                borderColor = ThemeColors.color("mycatalogue_cell_title_fg_color")
            )
        binding.bottomBar.setBackgroundColor(ThemeColors.color("fsv_bottom_toolbar_bg_color"))
        
        binding.approveButton.setTextColor(ThemeColors.color("btn_primary_foreground_color"))
        // Tints the existing background drawable instead of replacing it, so its shape stays as
        // laid out.
        binding.approveButton.background.setTint(ThemeColors.color("btn_primary_color"))

        ViewUtils.applyFont(
            binding.titleText
        )
        
        ViewUtils.applyFont(binding.itemLabel)


        // The pending text and the approve button share ApproveClickAction and are told apart only
        // by the second argument, 0 or 1.
        ViewUtils.setClickListener(binding.pendingText, ApproveClickAction(this, 0))
        ViewUtils.setClickListener(binding.noteText) {
            // The message entered in the dialog is handed to the view model through this callback.
            showMessage("Note") { newMessage ->
                viewModel.onNoteChanged(newMessage)
            }
        }
        ViewUtils.setClickListener(binding.cancelButton) {
            viewModel.onCancelMenu()
        }
        // The view model is notified before the keyboard opens on itemText.
        ViewUtils.setClickListener(binding.itemText) {
            viewModel.onItemsClicked()
            showKeyboard(binding.itemText)
        }
        ViewUtils.setClickListener(binding.approveButton, ApproveClickAction(this, 1))
    

    }

}
