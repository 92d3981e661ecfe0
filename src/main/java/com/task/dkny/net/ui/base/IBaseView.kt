/*
 * Marker interface for views, generic in T, with no members.
 */
package com.task.dkny.net.ui.base

interface IBaseView<T>
