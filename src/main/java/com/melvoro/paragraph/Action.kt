/*
 * Enum with one constant, Publish; it holds no state or behaviour.
 */
package com.melvoro.paragraph

enum class Action { Publish }
