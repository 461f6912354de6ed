/*
 * Holds the fields of one home-screen popup as plain strings, including media, catalogue link,
 * RSVP and show-again checkbox values.
 */
package app.home.popup

data class HomeScreenPopup(
    val id: String, val type: String, val code: String, val text: String, val image: String,
    val video: String, val ratio: String, val status: String, val linkMyCatalogue: String,
     val myCatalogueId: String, val catalogueName: String,
     val productCount: String, val whichMaster: String, val showAgainCheckbox: String,
     val rsvpType: String, val rsvpReplied: String
)
