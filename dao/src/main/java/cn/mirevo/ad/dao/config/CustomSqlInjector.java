/*
 * Adds two statements, batchInsert and batchUpdate, to every mapper MyBatis-Plus builds, on top of
 * the default set. At startup each statement is built as a MyBatis script from the entity's
 * TableInfo. batchInsert is one multi-row INSERT and batchUpdate is a run of per-row UPDATEs keyed
 * by the primary key; both loop over a parameter named list.
 */
package cn.mirevo.ad.dao.config;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.injector.DefaultSqlInjector;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.ibatis.executor.keygen.NoKeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * 为每个CustomMapper注入batchInsert和batchUpdate(按id更新)
 */
public class CustomSqlInjector extends DefaultSqlInjector {

    @Override
    public List<AbstractMethod> getMethodList(Class<?> mapperClass) {
        // Keeps every default method, such as selectById, and appends the two batch statements,
        // which the mapper reaches by the names batchInsert and batchUpdate.
        List<AbstractMethod> methods = super.getMethodList(mapperClass);
        methods.add(new BatchInsert());
        methods.add(new BatchUpdate());
        return methods;
    }

    static class BatchInsert extends AbstractMethod {
        @Override
        public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
            // getFieldList holds only the non-key columns, so id is left out of the INSERT and the
            // database assigns it.
            List<TableFieldInfo> fields = tableInfo.getFieldList();
            String columns = fields.stream().map(TableFieldInfo::getColumn).collect(Collectors.joining(","));
            String values = fields.stream().map(f -> "#{et." + f.getProperty() + "}").collect(Collectors.joining(","));
            // For columns name,title this yields INSERT INTO t (name,title) VALUES
            // (#{et.name},#{et.title}),(...), with one group per list element; an empty list
            // leaves VALUES with nothing after it.
            String sql = "<script>INSERT INTO " + tableInfo.getTableName() + " (" + columns + ") VALUES "
                    + "<foreach collection=\"list\" item=\"et\" separator=\",\">(" + values + ")</foreach></script>";
            SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
            // With NoKeyGenerator, the ids the database generates are not written back into the
            // inserted entities.
            return addInsertMappedStatement(mapperClass, modelClass, "batchInsert", sqlSource,
                    NoKeyGenerator.INSTANCE, null, null);
        }
    }

    /**
     * One UPDATE per row, sent together; the JDBC url needs allowMultiQueries=true.
     */
    static class BatchUpdate extends AbstractMethod {
        @Override
        public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
            // Sets every non-key column with no null check, so a null property writes NULL, unlike
            // updateById, which skips null properties by default.
            String sets = tableInfo.getFieldList().stream()
                    .map(f -> f.getColumn() + "=#{et." + f.getProperty() + "}")
                    .collect(Collectors.joining(","));
            String sql = "<script><foreach collection=\"list\" item=\"et\" separator=\";\">UPDATE "
                    + tableInfo.getTableName() + " SET " + sets + " WHERE " + tableInfo.getKeyColumn()
                    + "=#{et." + tableInfo.getKeyProperty() + "}</foreach></script>";
            SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
            return addUpdateMappedStatement(mapperClass, modelClass, "batchUpdate", sqlSource);
        }
    }
}
