/*
 * Configures Spring MVC. It registers an origin interceptor for every request, replaces Jackson
 * with fastjson for reading and writing JSON, and publishes a Bean Validation validator. Converter
 * setup runs while MVC builds its converter list, and the order in which converters are added
 * decides which one handles a given body.
 */
package cn.gallatec.ott.configuration;

import cn.gallatec.ott.interceptor.AllowOriginInterceptor;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.config.FastJsonConfig;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@EnableWebMvc
public class FrontConfiguration implements WebMvcConfigurer {

    private static final Logger logger = LoggerFactory.getLogger(FrontConfiguration.class);

    protected Environment environment;

    @Autowired
    AllowOriginInterceptor allowOriginInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Added without path patterns, so the interceptor runs for every handled request.
        registry.addInterceptor(allowOriginInterceptor);

    }

    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Any Jackson converter already in the list is dropped through the iterator, because
        // removing from the list inside a for-each loop would throw
        // ConcurrentModificationException; JSON then goes only through fastjson.
        Iterator<HttpMessageConverter<?>> iterator = converters.iterator();
        while (iterator.hasNext()) {
            HttpMessageConverter<?> converter = iterator.next();
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                iterator.remove();
            }
        }

        FastJsonHttpMessageConverter fastConverter = new FastJsonHttpMessageConverter();

        List<MediaType> mediaTypeList = new ArrayList<>();
        mediaTypeList.add(MediaType.TEXT_HTML);
        mediaTypeList.add(MediaType.APPLICATION_JSON_UTF8);
        mediaTypeList.add(MediaType.APPLICATION_FORM_URLENCODED);
        // fastjson is limited to these media types, so it does not handle a body of another type
        // such as application/xml.
        fastConverter.setSupportedMediaTypes(mediaTypeList);

        FastJsonConfig fastJsonConfig = new FastJsonConfig();
        fastJsonConfig.setCharset(StandardCharsets.UTF_8);
        // Null lists become [], null strings become "", null map values are still written, and
        // output is indented. With circular reference detection off, an object met twice is
        // written in full each time instead of as a reference.
        fastJsonConfig.setSerializerFeatures(SerializerFeature.QuoteFieldNames,
                SerializerFeature.PrettyFormat
                , SerializerFeature.DisableCircularReferenceDetect
                , SerializerFeature.WriteNullListAsEmpty
                , SerializerFeature.WriteMapNullValue
                , SerializerFeature.WriteNullStringAsEmpty);

        fastConverter.setFastJsonConfig(fastJsonConfig);

        // The plain-string converter goes in before fastjson because converters are tried in list
        // order, so a controller returning ok writes ok rather than the JSON string "ok". Because
        // the list ends up non-empty, Spring adds none of its default converters.
        StringHttpMessageConverter messageConverter = new StringHttpMessageConverter();
        messageConverter.setDefaultCharset(StandardCharsets.UTF_8);
        converters.add(messageConverter);
        converters.add(fastConverter);
    }


    @Bean(name = "validator")
    public Validator validator(){
        ValidatorFactory validatorFactory = Validation.buildDefaultValidatorFactory();
        return validatorFactory.getValidator();
    }
}
