package com.melvoro.paragraph.otherapp

/**
 * One app of the Other apps dialog: its icon, name, text and store package.
 */
data class AppDataModel(val icon: Int, val name: String, val text: String, val packageName: String)
