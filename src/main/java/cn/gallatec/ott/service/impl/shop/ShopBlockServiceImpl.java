/*
 * Serves shop page content as blocks made of ordered rows, each row holding ordered items, and
 * imports that structure from an Excel workbook. The read paths find a block by code, load its
 * NORMAL rows by sort, then each row's NORMAL items, and AES-encrypt any "video" entry in an
 * item's feature JSON before returning it. The import opens the workbook by file extension and
 * walks two named sheets in turn. On each sheet, a non-blank marker column starts a new block row
 * with a fresh snowflake id, and that line and the lines after it become items under that id. The
 * admin methods page, save and toggle rows and items through the repositories, and the banner and
 * recommend helpers target the first NORMAL row of the two fixed-code blocks.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopBlock;
import cn.gallatec.ott.entity.shop.ShopBlockRow;
import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.entity.shop.ShopRowItem;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ShopContentTypeEnum;
import cn.gallatec.ott.enums.ShopTargetTypeEnum;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.shop.ShopBlockRepository;
import cn.gallatec.ott.repository.shop.ShopBlockRowRepository;
import cn.gallatec.ott.repository.shop.ShopCourseRepository;
import cn.gallatec.ott.repository.shop.ShopCourseWareRepository;
import cn.gallatec.ott.repository.shop.ShopRowItemRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopBlockService;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.util.SnowflakeIdUtil;
import cn.gallatec.ott.vo.shop.ShopBlockRowVO;
import cn.gallatec.ott.vo.shop.ShopBlockVO;
import cn.gallatec.ott.vo.shop.ShopIndexVO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Holds no state besides the injected repositories, so the single Spring instance can serve
 * concurrent calls; the import keeps all its working values in locals.
 */
@Service
public class ShopBlockServiceImpl implements ShopBlockService {

  @Autowired
  private ShopBlockRepository shopBlockRepository;

  @Autowired
  private ShopBlockRowRepository shopBlockRowRepository;

  @Autowired
  private ShopRowItemRepository shopRowItemRepository;

  @Autowired
  private ShopCourseRepository shopCourseRepository;

  @Autowired
  private ShopCourseWareRepository shopCourseWareRepository;


  /**
   * Answers PARAMETER_ERROR for a blank code before any query runs, and NOT_FOUND when no block
   * has that code; otherwise it returns the block together with its NORMAL rows and their
   * encrypted items.
   */
  @Override
  public ApiResult getBlock(String code) {
    if(StringUtils.isBlank(code)){
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    ShopBlockVO shopBlockVO = new ShopBlockVO();
    ShopBlock shopBlock = shopBlockRepository.getByCode(code);
    if(Objects.isNull(shopBlock)){
      return ApiResult.error(ApiCode.NOT_FOUND);
    }
    List<ShopBlockRowVO> blockRowVOList = findBlockRow(shopBlock.getId());
    shopBlockVO.setShopBlockRowList(blockRowVOList);
    shopBlockVO.setBlock(shopBlock);
    return ApiResult.ok(shopBlockVO);
  }

  /**
   * A missing block code is not an error here: that part of the page is simply an empty list, so
   * the index still answers ok when only one of the two blocks exists or neither does.
   */
  @Override
  public ApiResult index() {
    ShopBlock shopBlock = shopBlockRepository.getByCode("SHOP_BANNER");
    List<ShopBlockRowVO> bannerList = new ArrayList<>();
    if(Objects.nonNull(shopBlock)){
        bannerList = findBlockRow(shopBlock.getId());
    }
    ShopBlock recommendBlock = shopBlockRepository.getByCode("SHOP_RECOMMEND");
    List<ShopBlockRowVO> recommendList = new ArrayList<>();
    if(Objects.nonNull(recommendBlock)){
        recommendList = findBlockRow(recommendBlock.getId());
    }
    ShopIndexVO shopIndexVO = new ShopIndexVO();
    shopIndexVO.setBanner(bannerList);
    shopIndexVO.setRecommend(recommendList);
    return ApiResult.ok(shopIndexVO);
  }

  /**
   * Issues one item query per row, so the query count grows with the number of NORMAL rows. Rows
   * keep the repository's sort order because the sequential forEach appends them in encounter
   * order.
   */
  private List<ShopBlockRowVO> findBlockRow(Long id){
    List<ShopBlockRow> blockRowList =  shopBlockRowRepository.getByBlockIdAndStatusOrderBySort(id, BaseStatusEnum.NORMAL);
    List<ShopBlockRowVO> blockRowVOList = new ArrayList<>();
    blockRowList.stream().forEach(obj -> {
      ShopBlockRowVO shopBlockRowVO = new ShopBlockRowVO();
      List<ShopRowItem> rowItemList = shopRowItemRepository.getByRowIdAndStatusOrderBySort(obj.getId(),BaseStatusEnum.NORMAL);
      shopBlockRowVO.setShopBlockRow(obj);
      shopBlockRowVO.setShopRowItemList(encryptUrl(rowItemList));
      blockRowVOList.add(shopBlockRowVO);
    });
    return blockRowVOList;
  }

  /**
   * url预览aes加密
   */
  private List<ShopRowItem> encryptUrl(List<ShopRowItem> list){
    // Changes the items in place and returns the same list. An item is touched only when its
    // feature string is non-blank and its map has a non-blank "video" value; if encryption yields
    // a blank result, the original feature is kept.
    list.stream().forEach(obj -> {
      if (StringUtils.isNotBlank(obj.getFeature()) && obj.getFeatureMap().containsKey("video") && StringUtils
          .isNotBlank(obj.getFeatureMap().get("video").toString())) {
        String url = (String) obj.getFeatureMap().get("video");
        url = EncryptUtils.aesEncrypt(url);
        if (StringUtils.isNotBlank(url)) {
          // The changed map is serialized back through setFeature, because callers read the value
          // from the feature string rather than the map.
          JSONObject jsonObject = obj.getFeatureMap();
          jsonObject.put("video", url);
          obj.setFeature(jsonObject.toJSONString());
        }
      }
    });
    return list;
  }


    /**
     * Imports both sheets in one transaction. The exception is caught so that DATA_ERROR can be
     * returned, which is why rollback is set by hand: rows already saved from the first sheet are
     * undone when the second one fails.
     */
    @Override
    @Transactional
    public ApiResult insertExclFile(InputStream in, String originalFilename) {

        Workbook rwb = null;
        try {
            rwb = getWorkbook(in,originalFilename);

            saveBlock(rwb, "店铺页");
            saveIndex(rwb, "首页");

        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.DATA_ERROR);
        } finally {
            // The workbook is closed whether the import succeeded or failed; the input stream
            // passed in is not closed by this method.
            IOUtils.closeQuietly(rwb);
        }
        return ApiResult.ok("导入结束");
    }

    @Override
    public ApiResult addBanner(ShopRowItem shopRowItem) {
        return saveRowItem(shopRowItem,"SHOP_BANNER");
    }

    /**
     * Whatever rowId the caller set is overwritten with the id of the first NORMAL row of the
     * named block. The item is then persisted through update, and the entity that update returns
     * is sent back.
     */
    private ApiResult saveRowItem(ShopRowItem shopRowItem, String blockCode) {
        ShopBlock shopBlock = shopBlockRepository.getByCode(blockCode);
        if(Objects.isNull(shopBlock)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        ShopBlockRow shopBlockRow = new ShopBlockRow();
        shopBlockRow.setBlockId(shopBlock.getId());
        shopBlockRow.setStatus(BaseStatusEnum.NORMAL);
        shopBlockRow = shopBlockRowRepository.findFirst(shopBlockRow);
        shopRowItem.setRowId(shopBlockRow.getId());

        shopRowItem = shopRowItemRepository.update(shopRowItem);
        return ApiResult.ok(shopRowItem);
    }

    @Override
    public ApiResult addRecommend(ShopRowItem shopRowItem) {
        return saveRowItem(shopRowItem,"SHOP_RECOMMEND");
    }

    @Override
    public ApiResult findBannerRowItem() {
        return findRowItem("SHOP_BANNER");
    }

    @Override
    public ApiResult findRecommendRowItem() {
        return findRowItem("SHOP_RECOMMEND");
    }

    /**
     * Flips the publish state. NORMAL becomes ABNORMAL, and any other value, including a null
     * status, becomes NORMAL; an unknown id returns NOT_RESOURSE without writing anything.
     */
    @Override
    public ApiResult rowItemUpAndDown(Long shopRowItemId) {
        ShopRowItem shopRowItem = shopRowItemRepository.find(shopRowItemId);
        if(Objects.isNull(shopRowItem)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        if(BaseStatusEnum.NORMAL.equals(shopRowItem.getStatus())){
            shopRowItem.setStatus(BaseStatusEnum.ABNORMAL);
        }else {
            shopRowItem.setStatus(BaseStatusEnum.NORMAL);
        }
        shopRowItemRepository.update(shopRowItem);
        return ApiResult.ok();
    }

    /**
     * Passes an entity with only type set to 1 as the filter and orders the blocks by gmtCreated,
     * newest first.
     */
    @Override
    public ApiResult shopBlock() {
        ShopBlock shopBlock = new ShopBlock();
        shopBlock.setType(1);
        List<ShopBlock> shopBlocks = shopBlockRepository.find(shopBlock, Sort.by(Sort.Direction.DESC, "gmtCreated"));
        return ApiResult.ok(shopBlocks);
    }

    /**
     * Counts first so that an empty result skips the list query. For a non-zero count, OnePage
     * turns pageNo and pageSize into the start offset, and the rows come back in ascending sort
     * order.
     */
    @Override
    public ApiResult blockRow(ShopBlockRow shopBlockRow, Integer pageNo, Integer pageSize) {
        long count = shopBlockRowRepository.count(shopBlockRow);
        OnePage<ShopBlockRow> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0L) {
            return ApiResult.ok(onePage);
        }
        List<ShopBlockRow> shopBlockRows = shopBlockRowRepository
                .find(shopBlockRow, onePage.getStart(), onePage.getPageSize(), Sort.by("sort"));
        onePage.setList(shopBlockRows);
        return ApiResult.ok(onePage);
    }

    /**
     * Uses the same count-then-page flow as blockRow: a zero count returns the empty page at once,
     * and otherwise the items are read from OnePage's start offset in ascending sort order.
     */
    @Override
    public ApiResult rowItem(ShopRowItem shopRowItem, Integer pageNo, Integer pageSize) {
        long count = shopRowItemRepository.count(shopRowItem);
        OnePage<ShopRowItem> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0L) {
            return ApiResult.ok(onePage);
        }
        List<ShopRowItem> shopRowItems = shopRowItemRepository
                .find(shopRowItem, onePage.getStart(), onePage.getPageSize(), Sort.by("sort"));
        onePage.setList(shopRowItems);
        return ApiResult.ok(onePage);
    }

    /**
     * Hands the row straight to the repository's update with no checks and returns the entity that
     * update yields.
     */
    @Override
    public ApiResult saveBlockRow(ShopBlockRow shopBlockRow) {
        ShopBlockRow blockRow =  shopBlockRowRepository.update(shopBlockRow);
        return ApiResult.ok(blockRow);
    }

    @Override
    public ApiResult saveRowItem(ShopRowItem shopRowItem) {
        ShopRowItem save = shopRowItemRepository.update(shopRowItem);
        return ApiResult.ok(save);
    }

    @Override
    public ApiResult saveBlock(ShopBlock shopBlock) {
        ShopBlock save = shopBlockRepository.update(shopBlock);
        return ApiResult.ok(save);
    }


    /**
     * Unlike findBlockRow, this uses a repository query with no status filter and returns the
     * items without URL encryption. It covers only the first NORMAL row of the block.
     */
    private ApiResult findRowItem(String blockCode) {
        ShopBlock shopBlock = shopBlockRepository.getByCode(blockCode);
        if(Objects.isNull(shopBlock)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        ShopBlockRow shopBlockRow = new ShopBlockRow();
        shopBlockRow.setBlockId(shopBlock.getId());
        shopBlockRow.setStatus(BaseStatusEnum.NORMAL);
        shopBlockRow = shopBlockRowRepository.findFirst(shopBlockRow);
        List<ShopRowItem> shopRowItemList = shopRowItemRepository.findByRowIdOrderBySortAsc(shopBlockRow.getId());
        return ApiResult.ok(shopRowItemList);
    }


    /**
     * 描述：根据文件后缀从IO流中创建对应版本的Workbook
     */
    private Workbook getWorkbook(InputStream inStr,String fileName) throws Exception{
        //返回值
        Workbook wb = null;

        String excel2003L =".xls"; //2003- 版本的excel
        String excel2007U =".xlsx";   //2007+ 版本的excel
        // The extension is taken after the last dot and compared ignoring case, so "data.XLSX"
        // selects XSSF. A name with no dot becomes "." and matches neither type, so an exception
        // is thrown.
        String fileType = "." + StringUtils.substringAfterLast(fileName, ".");
        if(excel2003L.equalsIgnoreCase(fileType)){
            wb = new HSSFWorkbook(inStr);  //2003-
        }else if(excel2007U.equalsIgnoreCase(fileType)){
            wb = new XSSFWorkbook(inStr);  //2007+
        }else{
            throw new Exception("解析的文件格式有误！");
        }

        return wb;
    }

    /**
     * 店铺页
     */
    private void saveBlock(Workbook rwb,String sheetName) throws Exception{
        // Any failure in this method, including a parse error in one cell, is rethrown unchecked.
        // insertExclFile then catches it and rolls back the whole import.
        try {
            Sheet rs = rwb.getSheet(sheetName);
            //列数
            int clos = 0;
            //获取sheet的最后一行的标号
            int rows = rs.getLastRowNum();
            // getLastRowNum is zero-based and row 0 is the header, so the loop runs from 1 up to
            // and including rows. clos is only used in the log line.
            if(rows > 0){
                //获取第一行
                Row row0 = rs.getRow(0);
                //获取到完整的列数
                clos = row0.getLastCellNum();
            }
            //定义需要的字段
            String code="";
            String templateCode="";
            String row_sort="";
            ShopTargetTypeEnum targetType = null;
            String targetContent ="";
            String coverImg = "";
            String stopImg = "";
            String detailImg = "";
            String sort="";
            String title="";
            String smallTitle = "";
            String httpUrl="http://images.example/ott80/shop/20200925/";
            String tag="";
            String wareId="";
            String courseId="";
            ShopContentTypeEnum contentType = null;
            String channel="";
            //循环获取每行的数据,从第二行开始循环
            System.out.println(sheetName+clos+" rows:"+rows);
            // Item lines that come before the first row marker are saved under this id, and no
            // block row is saved for it.
            long pId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
            for (int i = 1; i <= rows; i++) {
                //获取每行
                Row row = rs.getRow(i);
                if(row == null){
                    continue;
                }
                // A blank first column reuses the block code from the last line that had one.
                if(StringUtils.isNotBlank(getCell(row.getCell(0)))){
                    code = getCell(row.getCell(0));
                }
                System.out.println("d" + i + "，值：" + getCell(row.getCell(1)));
                // A non-blank type cell opens a new row with a fresh pId, and later items attach
                // to it. An unrecognized type label leaves templateCode as it was on the previous
                // row.
                if(StringUtils.isNotBlank(getCell(row.getCell(1)))){
                    System.out.println("当前"+i+"，值：" + getCell(row.getCell(1)));
                    pId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                    String type = getCell(row.getCell(1));
                    if("Banner".equals(type)){
                        templateCode="BANNER";
                    }else if("文字".equals(type)){
                        templateCode="TEXT_TEMPLATE";
                    }else if("课程".equals(type)){
                        templateCode="IMAGE_TEMPLATE_1";
                    }else if("课件".equals(type)){
                        templateCode="IMAGE_TEMPLATE_2";
                    }
                    row_sort=getCell(row.getCell(2));
                    ShopBlockRow blockRow = new ShopBlockRow();
                    blockRow.setId(pId);
                    blockRow.setTemplateCode(templateCode);
                    String blockId = getIdByCode(code,ShopTargetTypeEnum.SHOP);
                    // The block code is resolved to the block id; if no block has that code, the
                    // exception aborts and rolls back the whole import.
                    blockRow.setBlockId(Long.parseLong(blockId));
                    // A blank row sort is stored as null, while non-numeric text throws
                    // NumberFormatException and ends the import.
                    blockRow.setSort(StringUtils.isBlank(row_sort) ? null : Integer.parseInt(row_sort));
                    blockRow.setStatus(BaseStatusEnum.NORMAL);
                    shopBlockRowRepository.save(blockRow);
                }
                // Every non-null line after the header yields an item, including the line that
                // opened a row, so a row's first item sits on its marker line.
                long id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                //封面图
                coverImg = getCell(row.getCell(5));
                //排序
                sort=getCell(row.getCell(6));
                //静帧图
                stopImg=getCell(row.getCell(7));
                title=getCell(row.getCell(8));
                smallTitle=getCell(row.getCell(9));
                tag=getCell(row.getCell(10));
                detailImg=getCell(row.getCell(11));
                //课程wareId
                wareId=getCell(row.getCell(12));
                //课程编码
                courseId = getCell(row.getCell(13));
                channel=getCell(row.getCell(14));
                //内容类型
                String target = getCell(row.getCell(3));
                //目标内容
                targetContent = getCell(row.getCell(4));
                //点播
                String playUrl = "";
                // Course and courseware labels replace the content column with the id of the
                // matching NORMAL record, or "" when none matches. Only a courseware label also
                // fetches a play URL, and an unrecognized label clears targetType.
                if("视频".equals(target)){
                    targetType = ShopTargetTypeEnum.VIDEO;
                }else if("图片".equals(target)){
                    targetType = ShopTargetTypeEnum.IMAGE;
                }else if("课程".equals(target)){
                    targetType = ShopTargetTypeEnum.COURSE;
                    targetContent = getIdByCode(targetContent,ShopTargetTypeEnum.COURSE);
                }else if("课件".equals(target)){
                    targetType=ShopTargetTypeEnum.URL;
                    //获取新的targetContent
                    System.out.println("原code："+targetContent);
                    targetContent = getIdByCode(targetContent,ShopTargetTypeEnum.URL);
                    if (StringUtils.isBlank(targetContent)){
                        System.out.println("新code："+targetContent);

                    }
                    if(StringUtils.isNotBlank(targetContent)){
                        ShopCourseWare shopCourseWare = shopCourseWareRepository.find(Long.parseLong(targetContent));
                        playUrl = shopCourseWare.getPlayUrl();
                    }
                }else{
                    targetType = null;
                }
                // Only the video and image labels set a content type. A non-blank course-code
                // column overrides it to WARE whatever the label is.
                if("视频".equals(target)){
                    contentType = ShopContentTypeEnum.VIDEO;
                }else if("图片".equals(target)){
                    contentType = ShopContentTypeEnum.IMAGE;
                }else{
                    contentType = null;
                }
                if(StringUtils.isNotBlank(courseId)){
                    contentType=ShopContentTypeEnum.WARE;
                }
                ShopRowItem rowItem = new ShopRowItem();
                rowItem.setId(id);
                rowItem.setRowId(pId);
                rowItem.setContentType(contentType);
                // A blank item sort ends the loop, so this line's item and every later line on the
                // sheet are skipped; a row already saved from this line remains.
                if(StringUtils.isBlank(sort)){
                    break;
                }
                rowItem.setSort(Integer.parseInt(sort));
                // The cover cell holds only a file name, which is appended to the fixed image
                // prefix.
                if(StringUtils.isNotBlank(coverImg)){
                    rowItem.setIcon(httpUrl+coverImg);
                }
                if(!Objects.isNull(targetType)) {
                    rowItem.setTargetType(targetType);
                }
                // For video or image targets, the detail cell becomes a JSON array of prefixed
                // names, so "a.jpg,b.jpg" gives two entries. A blank detail cell leaves the target
                // content unset rather than using the content column.
                if (targetType == ShopTargetTypeEnum.VIDEO || targetType == ShopTargetTypeEnum.IMAGE){
                    if(StringUtils.isNotBlank(detailImg)){
                        JSONArray jsonArray = new JSONArray();
                        String[] moreImg = detailImg.split(",");
                        for (int j = 0; j < moreImg.length; j++) {
                            jsonArray.add(httpUrl + moreImg[j]);
                        }
                        rowItem.setTargetContent(jsonArray.toJSONString());
                    }
                }else{
                    rowItem.setTargetContent(targetContent);
                }
                rowItem.setStatus(BaseStatusEnum.NORMAL);
                if(StringUtils.isNotBlank(title)){
                    rowItem.setContent(title);
                }
                // Feature JSON is built when a still image is given or the target is courseware.
                // For courseware the later puts win, so showImg is always "" and video holds the
                // play URL. An empty object leaves feature unset.
                JSONObject jsonObject = new JSONObject();
                if (StringUtils.isNotBlank(stopImg)) {
                    jsonObject.put("showImg",httpUrl+stopImg);
                    // The plain content-column value is stored here, and encryptUrl encrypts it
                    // when the item is read.
                    jsonObject.put("video",targetContent);
                    jsonObject.put("summary",smallTitle);
                    jsonObject.put("tag",tag);
                    jsonObject.put("channel",channel);
                }
                if(targetType == ShopTargetTypeEnum.URL){
                    jsonObject.put("showImg", "");
                    jsonObject.put("video",playUrl);
                    jsonObject.put("summary", title);
                }
                // For WARE items the target content becomes the course id when the course code
                // matches a NORMAL course; otherwise it keeps the value set above.
                if (contentType == ShopContentTypeEnum.WARE) {
                    ShopCourse shopCourse = shopCourseRepository.getByCodeAndStatus(courseId, BaseStatusEnum.NORMAL);
                    if (!Objects.isNull(shopCourse)) {
                        rowItem.setTargetContent(shopCourse.getId() + "");
                    }
                }
                if (!jsonObject.isEmpty()) {
                    rowItem.setFeature(jsonObject.toJSONString());
                }
                if(contentType==ShopContentTypeEnum.WARE){
                    ShopCourse shopCourse = shopCourseRepository.getByCodeAndStatus(courseId,BaseStatusEnum.NORMAL);
                    if(!Objects.isNull(shopCourse)) {
                        rowItem.setTargetContent(shopCourse.getId()+"");
                    }
                }
                // Each item is saved on its own as soon as its line has been read.
                shopRowItemRepository.save(rowItem);
            }

            System.out.println(sheetName+":导入完成");



        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks the index sheet with its own column layout: 0 is the block label, then target,
     * content, cover, sort, still image, title, tag, details, ware id, course code and channel.
     * Unlike saveBlock, a blank sort is stored as null instead of stopping the loop, and every new
     * row gets sort 1.
     */
    private void saveIndex(Workbook rwb,String sheetName) throws Exception{
        try {
            Sheet rs = rwb.getSheet(sheetName);
            //列数
            int clos = 0;
            //获取sheet的最后一行的标号
            int rows = rs.getLastRowNum();
            if (rows > 0) {
                //获取第一行
                Row row0 = rs.getRow(0);
                //获取到完整的列数
                clos = row0.getLastCellNum();
            }

            String block="";
            String code="";
            String templateCode="";
            ShopTargetTypeEnum targetType = null;

            System.out.println(sheetName+clos+" rows:"+rows);
            long pId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
            for (int i = 1; i <= rows; i++) {
                Row row = rs.getRow(i);
                if(row == null){
                    continue;
                }
                if(StringUtils.isNotBlank(getCell(row.getCell(0)))){
                    pId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                    block = getCell(row.getCell(0));
                    // Only the two labels shown pick a block. Any other non-blank label still
                    // opens a row, reusing the code and template from the previous marker, or
                    // failing on an empty code if there was none.
                    if("Banner".equals(block) || "banner".equals(block)){
                        templateCode="BANNER";
                        code = "SHOP_BANNER";
                    }else if("店铺".equals(block)){
                        templateCode="SHOP_RECOMMED";
                        code = "SHOP_RECOMMEND";
                    }

                    ShopBlockRow blockRow = new ShopBlockRow();
                    blockRow.setId(pId);
                    blockRow.setTemplateCode(templateCode);
                    String blockId = getIdByCode(code,ShopTargetTypeEnum.SHOP);
                    blockRow.setBlockId(Long.parseLong(blockId));
                    blockRow.setSort(1);
                    blockRow.setStatus(BaseStatusEnum.NORMAL);
                    shopBlockRowRepository.save(blockRow);
                }

                long id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                String sort="";
                String title="";
                String coverImg = "";
                String stopImg = "";
                String detailImg = "";
                String targetContent="";
                // These values are redeclared for every line, so unlike saveBlock a line with an
                // unrecognized target label gets a null content type.
                ShopContentTypeEnum contentType = null;

                String target="";
                String httpUrl="http://images.example/ott80/shop/20200925/";
                String product="";
                String tag="";
                String wareId="";
                String courseId="";
                String playUrl = "";
                String channel="";


                target = getCell(row.getCell(1));
                targetContent = getCell(row.getCell(2));
                coverImg = getCell(row.getCell(3));
                sort = getCell(row.getCell(4));
                stopImg = getCell(row.getCell(5));
                title = getCell(row.getCell(6));
                tag = getCell(row.getCell(7));
                detailImg = getCell(row.getCell(8));
                wareId = getCell(row.getCell(9));
                courseId = getCell(row.getCell(10));
                channel=getCell(row.getCell(11));

                if("视频".equals(target)){
                    targetType = ShopTargetTypeEnum.VIDEO;
                }else if("图片".equals(target)){
                    targetType = ShopTargetTypeEnum.IMAGE;
                }else if("课程".equals(target)){
                    targetType = ShopTargetTypeEnum.COURSE;
                    targetContent = getIdByCode(targetContent,ShopTargetTypeEnum.COURSE);
                }else if("课件".equals(target)){
                    targetType=ShopTargetTypeEnum.URL;
                    targetContent = getIdByCode(targetContent,ShopTargetTypeEnum.URL);
                    if(StringUtils.isNotBlank(targetContent)){
                        ShopCourseWare shopCourseWare = shopCourseWareRepository.find(Long.parseLong(targetContent));
                        playUrl = shopCourseWare.getPlayUrl();
                    }
                }else{
                    targetType = null;
                }

                if("视频".equals(target)){
                    contentType = ShopContentTypeEnum.VIDEO;
                }else if("图片".equals(target)){
                    contentType = ShopContentTypeEnum.IMAGE;
                }
                if(StringUtils.isNotBlank(courseId)){
                    contentType=ShopContentTypeEnum.WARE;
                }
                ShopRowItem rowItem = new ShopRowItem();
                rowItem.setId(id);
                rowItem.setRowId(pId);
                // A blank sort gives a null sort, and a non-numeric one throws and rolls back the
                // import.
                rowItem.setSort(StringUtils.isBlank(sort) ? null : Integer.parseInt(sort));
                rowItem.setContentType(contentType);
                if (targetType == ShopTargetTypeEnum.VIDEO || targetType == ShopTargetTypeEnum.IMAGE){
                    if(StringUtils.isNotBlank(detailImg)){
                        JSONArray jsonArray = new JSONArray();
                        String[] moreImg = detailImg.split(",");
                        for (int j = 0; j < moreImg.length; j++) {
                            jsonArray.add(httpUrl + moreImg[j]);
                        }
                        rowItem.setTargetContent(jsonArray.toJSONString());
                    }
                }else{
                    rowItem.setTargetContent(targetContent);
                }
                if(StringUtils.isNotBlank(coverImg)) {
                    rowItem.setIcon(httpUrl+coverImg);
                }
                if(!Objects.isNull(targetType)) {
                    rowItem.setTargetType(targetType);
                }
                rowItem.setStatus(BaseStatusEnum.NORMAL);
                if(StringUtils.isNotBlank(title)){
                    rowItem.setContent(title);
                }
                JSONObject jsonObject = new JSONObject();
                // This label only blanks the "video" value written to the feature; the target
                // content set above already holds the original column value.
                if ("店铺".equals(target)){
                    targetContent = "";
                }
                if(StringUtils.isNotBlank(stopImg)) {
                    jsonObject.put("showImg",httpUrl+stopImg);
                    jsonObject.put("video",targetContent);
                    // Summary is always empty on this sheet, except for courseware, where the
                    // branch below sets it to the title.
                    jsonObject.put("summary","");
                    jsonObject.put("tag",tag);
                    jsonObject.put("channel",channel);
                }

                if(targetType==ShopTargetTypeEnum.URL){
                    jsonObject.put("showImg", "");
                    jsonObject.put("video",playUrl);
                    jsonObject.put("summary", title);
                }
                if (!jsonObject.isEmpty()) {
                    rowItem.setFeature(jsonObject.toJSONString());
                }
                shopRowItemRepository.save(rowItem);
            }
            System.out.println(sheetName+":导入完成");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }



    /**
     * 描述：对表格中数值进行格式化
     */
    private String getCell(Cell cell){
        // Only string and numeric cells produce text. A missing cell or any other cell type gives
        // null, which the callers' isBlank checks treat as empty. Strings are trimmed.
        String value = null;
        //简单的格式化，只处理字符串和数字
        if(Objects.nonNull(cell)){
            CellType cellType = cell.getCellTypeEnum();

            if(cellType == CellType.STRING ){
                value = cell.getStringCellValue().trim();

            }else if(cellType == CellType.NUMERIC){

                // The numeric value is cast to int, which drops the fraction, so 12.0 gives "12"
                // and 3.9 gives "3". Values outside int range saturate at the int bounds.
                value = ((int)cell.getNumericCellValue())+"";
            }
        }
        return value;
    }

    /**
     * Returns the matching record's id as a decimal string. Course and courseware lookups require
     * NORMAL status and give "" when nothing matches, and any type other than the three handled
     * also gives "".
     */
    private String getIdByCode(String code,ShopTargetTypeEnum type){
        String id = "";
        if (type == ShopTargetTypeEnum.COURSE) {
            ShopCourse course = shopCourseRepository
                    .getByCodeAndStatus(code, BaseStatusEnum.NORMAL);
            if (!Objects.isNull(course)) {
                id = course.getId() + "";
            }
        }else if(type == ShopTargetTypeEnum.URL){
        ShopCourseWare shopCourseWare = shopCourseWareRepository.getByCodeAndStatus(code,BaseStatusEnum.NORMAL);
            if (!Objects.isNull(shopCourseWare)) {
                id = shopCourseWare.getId() + "";
            }
        }else if (type == ShopTargetTypeEnum.SHOP) {
            // The block lookup ignores status and expects the code to exist; a missing block ends
            // in an exception that the import turns into a rollback.
            ShopBlock shopBlock = shopBlockRepository
                    .getByCode(code);
            id = shopBlock.getId() + "";
        }

        return id;
    }
}
