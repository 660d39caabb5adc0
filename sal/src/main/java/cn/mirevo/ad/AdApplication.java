/*
 * Starts the Spring Boot service, scans the dao mapper package for MyBatis mappers and turns on
 * scheduled and async methods. It also registers a RedisTemplate whose keys are written as UTF-8
 * strings.
 */
package cn.mirevo.ad;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 广告投放与线索服务启动类
 */
@SpringBootApplication
@MapperScan("cn.mirevo.ad.dao.mapper")
@EnableScheduling
@EnableAsync
public class AdApplication {

    public static void main(String[] args) {
        SpringApplication.run(AdApplication.class, args);
    }

    /**
     * 字符串key
     */
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        // Only the key serializer is set here. Values and hash entries fall back to the
        // RedisTemplate default, which is JDK serialization.
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(StringRedisSerializer.UTF_8);
        return template;
    }
}
