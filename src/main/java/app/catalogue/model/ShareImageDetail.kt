package app.catalogue.model

/** An image to share and the text lines drawn under it. */
class ShareImageDetail(@JvmField val url: String, @JvmField val lableValue: List<ShareImageText>)

/** One line drawn on a shared image: a label, its value, and the text size as a share of the width. */
class ShareImageText(title: String, text: String, ratio: Float) {
    @JvmField val lable: String = title
    @JvmField val value: String = text
    @JvmField val fontRatio: Float = ratio
}
