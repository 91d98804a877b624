package cn.solnedex.http;

import java.util.List;

/**
 * One page of a list: {"list": [...], "total": n, "currPage": n, "totalPage": n}. total counts the
 * records of all pages.
 */
public class BasePageResponse<T> {
    private List<T> list;
    private int total;
    private int currPage;
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
