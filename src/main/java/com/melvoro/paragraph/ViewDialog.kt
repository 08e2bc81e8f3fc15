package com.melvoro.paragraph

import android.app.Activity

/**
 * A dialog holder for the activity that creates it.
 */
class ViewDialog(activity: Activity)
