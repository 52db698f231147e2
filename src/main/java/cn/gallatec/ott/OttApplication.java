/*
 * Starts the Spring Boot application with scheduled tasks enabled. JPA repositories are built on
 * BasicRepositoryImpl as their base class instead of the default implementation.
 */
package cn.gallatec.ott;

import cn.gallatec.ott.data.BasicRepositoryImpl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
@EnableScheduling
@EnableJpaRepositories(repositoryBaseClass = BasicRepositoryImpl.class)
public class OttApplication {

    public static void main(String[] args) {
        SpringApplication.run(OttApplication.class, args);
    }

    /**
     * A single shared RestTemplate, injected into OrderServiceImpl for its deduction posts.
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
