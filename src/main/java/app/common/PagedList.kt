package app.common

/** One page of a longer list: its items and how many there are in all. */
class PagedList<T> {
    var totalCount: Int = 0
    var items: ArrayList<T> = ArrayList()
}
