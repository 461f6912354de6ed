package com.evravan.jewelflowpro.common.models

/** One social link of the "social_link" setting: its label, url and icon name. */
data class SocialLink(val label: String, val url: String, val imageName: String)
