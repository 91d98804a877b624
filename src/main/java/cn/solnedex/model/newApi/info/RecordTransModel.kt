/*
 * Models a paged transaction response: code and message wrap a DataBean whose counters and flags
 * describe the current page and whose list holds the records on it.
 */
package cn.solnedex.model.newApi.info

class RecordTransModel {
    var code: String? = null
    var data: DataBean? = null
    var message: String? = null

    /**
     * Numeric fields default to 0 and flags to false, so a value missing from the data cannot be
     * told apart from a real zero or false.
     */
    class DataBean {
        var endRow = 0
        var firstPage = 0
        var isHasNextPage = false
        var isHasPreviousPage = false
        var isIsFirstPage = false
        var isIsLastPage = false
        var lastPage = 0
        var navigateFirstPage = 0
        var navigateLastPage = 0
        var navigatePages = 0
        var nextPage = 0
        var pageNum = 0
        var pageSize = 0
        var prePage = 0
        var size = 0
        var startRow = 0
        var total = 0
        var pages = 0
        var list: List<ListBean>? = null
        var navigatepageNums: List<Int>? = null

        class ListBean {
            var amount = 0
            var createDate: String? = null
            var fromMember: String? = null
            var fromMemberPhone: String? = null
            var memberId: String? = null
            var providerId: String? = null
            var recordId = 0
            var recordType: String? = null
            var transType: String? = null
        }
    }
}
