/*
 * Fixes the paged item type to Void for view models that page no list.
 */
package app.viewmodel

import android.app.Application

abstract class NoDataViewModel<T: Any>(application: Application): PagedViewModel<Void>(application)
