// Stand-in for androidx.tv foundation, which no registry serves: only the members the app calls.
package androidx.tv.foundation

@RequiresOptIn
annotation class ExperimentalTvFoundationApi
