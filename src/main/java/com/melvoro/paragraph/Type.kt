package com.melvoro.paragraph

/**
 * Single-constant enum; Paragraph is the only value it holds.
 */
enum class Type { Paragraph }
