/*
 * Enum of article categories; Dialogue is its only constant.
 */
package com.melvoro.paragraph

enum class ArticleCat { Dialogue }
