/*
 * Seeds a content provider and a product in the database, then checks that looking up a product by
 * channel code returns the product together with its provider. A code that matches nothing returns
 * 404.
 */
package cn.gallatec.ott.controller.shop;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.shop.ShopCp;
import cn.gallatec.ott.entity.shop.ShopProduct;
import cn.gallatec.ott.repository.shop.ShopCpRepository;
import cn.gallatec.ott.repository.shop.ShopProductRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ShopProductControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ShopCpRepository shopCpRepository;
    @Autowired
    private ShopProductRepository shopProductRepository;

    @Test
    void productOfAChannelComesWithItsCp() throws Exception {
        // One unique string serves as both the provider code and the product channel code, so both
        // halves of the response can be checked against it.
        String n = "p" + System.nanoTime();
        ShopCp cp = new ShopCp();
        cp.setCode(n);
        cp = shopCpRepository.save(cp);
        ShopProduct product = new ShopProduct();
        product.setChannelCode(n);
        // cpId is a string, so the generated numeric provider id is converted.
        product.setCpId(String.valueOf(cp.getId()));
        shopProductRepository.save(product);

        mockMvc.perform(get("/shopProduct/getProductByCode").param("code", n))
                .andExpect(jsonPath("$.data.shopProduct.channelCode").value(n))
                .andExpect(jsonPath("$.data.shopCp.code").value(n));
        // Prefixing "none" gives a channel code with no product.
        mockMvc.perform(get("/shopProduct/getProductByCode").param("code", "none" + n))
                .andExpect(jsonPath("$.code").value(404));
    }
}
