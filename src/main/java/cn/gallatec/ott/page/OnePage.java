/*
 * Page result with total, page number, size and rows; getStart derives the first row's offset.
 */
package cn.gallatec.ott.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class OnePage<T> implements Serializable {

    public static final int DEFAULT_PAGE_NO = 1;

    public static final int DEFAULT_PAGE_SIZE = 10;

    private long total;

    private int pageNo;

    private int pageSize;

    private List<T> list = new ArrayList<>();

    public OnePage(long total, Integer pageNo, Integer pageSize) {
        this.total = total;
        // Null, zero or negative pageNo falls back to 1, and pageSize likewise to 10.
        this.pageNo = pageNo == null || pageNo < 1 ? DEFAULT_PAGE_NO : pageNo;
        this.pageSize = pageSize == null || pageSize < 1 ? DEFAULT_PAGE_SIZE : pageSize;
    }

    /**
     * 当前页第一条记录的位置
     */
    public long getStart() {
        // pageNo 3, pageSize 10 gives 20; widening to long first keeps large pages from
        // overflowing int.
        return (long) (pageNo - 1) * pageSize;
    }
}
