/*
 * Creates batches of learning cards and activates a card for a user. create saves the batch
 * description, then draws distinct random six-digit suffixes and stores one card for each suffix.
 * alive checks that the card exists and is not ABNORMAL, then places a zero-price member order
 * through orderRepo. Only after that order succeeds does it bind the card to the user, mark the
 * card ABNORMAL and record a local OrderInfo.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.CardInfo;
import cn.gallatec.ott.entity.LearningCard;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.enums.ProductTypeEnum;
import cn.gallatec.ott.enums.SyncStatusEnum;
import cn.gallatec.ott.repo.OrderRepo;
import cn.gallatec.ott.repository.CardInfoRepository;
import cn.gallatec.ott.repository.LearningCardRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.LearningCardService;
import cn.gallatec.ott.util.BaseConstant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 学习卡业务层
 */
@Service
public class LearningCardServiceImpl implements LearningCardService {

    private static final Logger log = LoggerFactory.getLogger(LearningCardServiceImpl.class);

    @Autowired
    private LearningCardRepository learningCardRepository;

    @Autowired
    private CardInfoRepository cardInfoRepository;

    @Autowired
    private OrderRepo orderRepo;

    @Autowired
    private OrderInfoRepository orderInfoRepository;

    /**
     * 学习卡激活逻辑
     */
    @Override
    public ApiResult alive(String cardNo, String uid) {
        if (StringUtils.isBlank(cardNo) || StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        LearningCard learningCard = learningCardRepository.findByCardNo(cardNo);
        // alive sets a card to ABNORMAL after activating it, so a second activation of the same
        // card reports NOT_FOUND.
        if (Objects.isNull(learningCard) || BaseStatusEnum.ABNORMAL.equals(learningCard.getStatus())) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        ApiResult apiResult = createdOrder(learningCard, uid);
        // The remote order is placed first; if it fails, the card is left unchanged and can be
        // tried again.
        if (!apiResult.getSuccess()) {
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }
        learningCard.setUid(uid);
        learningCard.setStatus(BaseStatusEnum.ABNORMAL);
        learningCardRepository.update(learningCard);
        saveOrderInfo(learningCard);
        return ApiResult.ok();
    }

    /**
     * Records the activation locally; productId is the card number parsed as a long, so the card
     * number must be numeric text or createLong throws.
     */
    private void saveOrderInfo(LearningCard learningCard) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setUid(learningCard.getUid());
        orderInfo.setProductId(NumberUtils.createLong(learningCard.getCardNo()));
        orderInfo.setProductType(ProductTypeEnum.LEARNING_CARD);
        orderInfo.setAddDays(learningCard.getAddDays());
        orderInfo.setPayType(PayTypeEnum.YEAR);
        orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
        orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
        orderInfoRepository.save(orderInfo);
    }

    /**
     * 学习卡创建逻辑
     */
    @Override
    public ApiResult create(CardInfo cardInfo) {
        if (Objects.isNull(cardInfo)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        cardInfo = cardInfoRepository.save(cardInfo);
        if (Objects.isNull(cardInfo)) {
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }
        Set<String> noSet = new HashSet<>();
        // ints(1, 999999) draws values from 1 to 998999's range end of 999998; distinct plus limit
        // yields exactly amount different values, each padded to six digits, so 42 becomes
        // "000042". Uniqueness holds only within this batch.
        new SecureRandom().ints(1, 999999).distinct().limit(cardInfo.getAmount()).forEach(s -> noSet.add(String.format("%06d", s)));
        List<LearningCard> learningCardList = new ArrayList<>();
        for (String no : noSet) {
            LearningCard learningCard = new LearningCard();
            Integer addDays = cardInfo.getAddDays();
            if (Objects.isNull(addDays)) {
                // A card gets 365 days when the batch gives none.
                addDays = 365;
            }
            learningCard.setAddDays(addDays);
            // The card number is the channel prefix followed by the six digits, so channel "A1"
            // gives "A1000042".
            StringBuilder stringBuilder = new StringBuilder(cardInfo.getChannel());
            stringBuilder.append(no);
            learningCard.setCardNo(stringBuilder.toString());
            learningCard.setCardInfoId(cardInfo.getId());
            learningCardList.add(learningCard);
        }
        List<LearningCard> learningCards = learningCardRepository.save(learningCardList);
        return ApiResult.ok(learningCards);
    }

    /**
     * Builds an order request with price 0 and a single authorisation entry carrying the card's
     * days, then sends it to orderRepo.create with the fixed code shown; alive continues only if
     * the returned ApiResult reports success.
     */
    private ApiResult createdOrder(LearningCard learningCard, String uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("uid", uid);
        param.put("pid", BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID);
        param.put("price", 0);
        param.put("title", "学习卡激活,卡号 ：" + learningCard.getCardNo());
        param.put("gid", BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID);
        param.put("type", "0");
        param.put("addDays", learningCard.getAddDays());
        param.put("status", "2");
        param.put("insertAuth", "true");
        param.put("callbackUrl", "");
        param.put("passbackParams", "");
        Map<String, Object> authParam = new HashMap<>();
        authParam.put("bizCode", BaseConstant.BIZ_CODE);
        authParam.put("uid", uid);
        authParam.put("pid", BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID);
        authParam.put("type", "0");
        authParam.put("title", "学习卡激活");
        authParam.put("addDays", learningCard.getAddDays());
        param.put("authList", Arrays.asList(authParam));
        log.info("update user uid : {} , addDays : {}", uid, learningCard.getAddDays());
        return orderRepo.create(param, "1006");
    }
}
