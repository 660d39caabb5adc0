package cn.mirevo.ad.dao.config;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

/**
 * 字段自动填充
 */
@Component
public class CustomMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        // Each field calls now() separately, so createTime and updateTime may differ slightly.
        setFieldValByName("createTime", LocalDateTime.now(), metaObject);
        // Inserts start the updater fields as empty strings, not null.
        setFieldValByName("updateBy", "", metaObject);
        setFieldValByName("updateByName", "", metaObject);
        setFieldValByName("updateTime", LocalDateTime.now(), metaObject);
    }

    /**
     * Runs on update and overwrites updateTime with the current time. The updater fields keep the
     * user that the caller set, and are empty strings, as on insert, when none is set.
     */
    @Override
    public void updateFill(MetaObject metaObject) {
        setFieldValByName("updateTime", LocalDateTime.now(), metaObject);
        fillStrategy(metaObject, "updateBy", "");
        fillStrategy(metaObject, "updateByName", "");
    }
}
