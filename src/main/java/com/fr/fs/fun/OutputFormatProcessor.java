package com.fr.fs.fun;

import com.fr.json.JSONCreator;
import com.fr.json.JSONParser;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.stable.FCloneable;
import com.fr.stable.fun.Level;

import java.io.File;
import java.util.List;

/**
 * Plugin hook for an extra export format. It is JSON-readable, JSON-writable and cloneable, so
 * each instance keeps its own format code.
 */
public interface OutputFormatProcessor extends Level, JSONParser, JSONCreator, FCloneable {
    public static final String XML_TAG = "OutputFormatProcessor";

    public int CURRENT_LEVEL = 1;


    /**
     * The int format code set here is distinct from the String format passed to output.
     */
    public void setFormat(int format);

    public int getFormat();

    /**
     * 根据工作簿导出结果
     *
     * @param wb                结果工作簿
     * @param filter            过滤器路径
     * @param reportLetName     reportLetName
     * @param format            导出格式
     * @param parameterString   参数
     * @param encryptedPassword 密码
     * @param resultFilePathList 存储的路径
     */
    public void output(ResultWorkBook wb, File filter, String reportLetName, String format, String parameterString, String encryptedPassword, List<File> resultFilePathList) throws Exception;


}
