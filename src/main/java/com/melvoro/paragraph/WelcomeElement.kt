/*
 * Holds one article record, and WebViewActivity reads its id, caption and description.
 */
package com.melvoro.paragraph

data class WelcomeElement(
	val id: String,
	val articleCat: ArticleCat,
	val caption: String,
	val description: String,
	val answer: String,
	val type: Type,
	val homePage: String,
	val hit: String,
	val action: Action
)
