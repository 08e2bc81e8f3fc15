package com.melvoro.paragraph

/**
 * Lists shared between screens: gData is the full list that MainActivity loaded, gDataModel the
 * list shown when an article was tapped, which WebViewActivity pages through.
 */
object GlobalVar {
    var gData = ArrayList<WelcomeElement>()
    var gDataModel = ArrayList<WelcomeElement>()
}
