/*
 * Preference-store keys and default colours for the plugin's settings, held as constants in an
 * interface so any class can name them. The stored key is each constant's string value, not its
 * Java name. Renaming a constant keeps saved settings, but changing a string leaves values saved
 * under the old key unread. SuperODCPlugin.initializeDefaultPreferences gives defaults to most
 * keys, but SECUTITY_SECUREURL, SECUTITY_SECURELEVEL, COLOR_MODEL and COLOR_INIT_INDEX get none
 * there. APPEARANCE and defaultColors are parallel arrays matched by index.
 */
package com.ibm.superodc;

/**
 * Interface fields are implicitly public, static and final, including defaultColors, which omits
 * those words. Both arrays are therefore single shared instances reached through the interface
 * name.
 */
public interface SuperODCPreference {

    /** 在线帮助设置参数 */
    public static final String HELP_AGENT_ACTIVATE = "Help_Agent_Activate";

    /** 持续时间 */
    public static final String HELP_AGENT_DURATION = "Help_Agent_Duration";

    /** 支持工具 */
    public static final String ACCESSIBILITY_SUPPORT_TOOLS = "Accessibility_Support_Tools";

    /** 选择只读 */
    public static final String ACCESSIBILITY_SELECTION_READONLY = "Accessibility_Selection_Readonly";

    /** 动画图形 */
    public static final String ACCESSIBILITY_ANIMATED_GRAPHICS = "Accessibility_Animated_Graphics";

    /** 动画文本 */
    public static final String ACCESSIBILITY_ANIMATED_TEXT = "Accessibility_Animated_Text";

    /** 弹出式帮助显示时间 */
    public static final String ACCESSIBILITY_HELPTIPS_DISAPPEAR = "Accessibility_HelpTips_Disappear";

    /** 自动消失时间 */
    public static final String ACCESIBILITY_HELPTIPS_SECONDS = "Accessibility_HelpTips_Seconds";

    /** 预览 */
    public static final String VIEW_PREVIEW = "View_Preview";

    /** 显示 */
    public static final String VIEW_DISPLAY = "View_Display";

    /** 单处文本编辑 */
    public static final String VIEW_SINGLE_LINE = "View_Single_Line";

    /** 刷新3D */
    public static final String VIEW_REFRESH3D = "View_Refresh3D";
    
    /** 滑车功能 */
    public static final String VIEW_MOUSE_MIDDLEBUTTON = "View_Mouse_MiddleButton";

    /** 拖动模式 */
    public static final String VIEW_MOUSE_POSITION = "View_Mouse_Posion";

    /** 撤销操作的最大个数 */
    public static final String MEMORY_UNDO_STEPS = "Memory_Undo_Steps";

    /** 用于 3D 配置对象的内存限制(兆) */
    public static final String MEMORY_TOTAL_CACHESIZE = "Memory_Totle_CacheSize";
    
    /** 超时释放OleObj */
    public static final String MEMORY_MAXOLE_OBJ = "Memory_MaxOle_Obj";
    
    /** 空闲释放OleObj */
    public static final String MEMORY_OBJ_RELEASE = "Memory_Obj_Release";
    
    /** 最大Ole对象释放时间 */
    public static final String MEMORY_MAX_OBJ = "Memory_Max_Obj";

    /** 警告: 文档与打印机格式冲突 */
    public static final String PRINT_WARNING_PAPERSIZE = "Print_Warning_PaperSize";

    /** 警告: 纸方向冲突 */
    public static final String PRINT_WARNING_PAPERORIENTATION = "Print_Warning_PaperOrientation";

    /** 警告: 透明度冲突 */
    public static final String PRINT_WARNING_TRANSPARENCY = "Print_Warning_Transparency";
    
    /**
     * Printer reduction flags: the plugin defaults ReduceBitmaps, ReduceGradients,
     * ReduceTransparency and ConvertToGreyscales to false.
     */
    public static final String PRINT_REDUCEBITMAPS = "Print_Option_Printer_ReduceBitmaps";
    public static final String PRINT_REDUCEGRADIENTS = "Print_Option_Printer_ReduceGradients";
    public static final String PRINT_REDUCETRANSPARENCY = "Print_Option_Printer_ReduceTransparency";
    /**
     * The only printer reduction flag whose plugin default is true.
     */
    public static final String PRINT_REDUCEBITMAPINCLUDESTRANSPARENCY = "Print_Option_Printer_ReducedBitmapIncludesTransparency";
    public static final String PRINT_CONVERTTOGREYSCALES ="Print_Option_Printer_ConvertToGreyscales";
    /**
     * Gets the int default 1 from the plugin.
     */
    public static final String PRINT_REDUCEBITMAPMODE = "Print_Option_Printer_ReducedBitmapMode";
    /**
     * Gets the int default 0 from the plugin.
     */
    public static final String PRINT_REDUCETRANSPARENCYMODE = "Print_Option_Printer_ReducedTransparencyMode";
    /**
     * Also gets the int default 0.
     */
    public static final String PRINT_REDUCEGRADIENTMODE = "Print_Option_Printer_ReducedGradientMode";
    /**
     * The plugin sets this default as the string "64", while the neighbouring mode and resolution
     * keys get int defaults.
     */
    public static final String PRINT_REDUCEGRADIENTSTEPCOUNT = "Print_Option_Printer_ReducedGradientStepCount";
    /**
     * Gets the int default 3 from the plugin, next to ReducedBitmapMode's 1.
     */
    public static final String PRINT_REDUCEBITMAPRESOLUTION = "Print_Option_Printer_ReducedBitmapResolution";

    /** 宏安全性: 确认脚本执行 */
    public static final String SECUTITY_CONFIRMATION = "Security_Scripting_Confirmation";

    /** 宏安全性: 保存时警告 */
    public static final String SECUTITY_WARNING = "Security_Scripting_Warning";

    /** 宏安全性: OfficeBasic */
    public static final String SECUTITY_OFFICEBASIC = "Security_Scripting_OfficeBasic";

    /** 宏安全性: 安全URL */
    public static final String SECUTITY_SECUREURL = "Security_Scripting_SecureURL";

    /** 宏安全性: 添加 */
    public static final String SECUTITY_ADD = "Security_Add";

    /** 宏安全性: 删除 */
    public static final String SECUTITY_DELETE = "Security_Delete";

    /** 宏安全性: 新路径 */
    public static final String SECUTITY_NEWPATH = "Security_NewPath";
    
    /** 设置宏安全级别 */
    public static final String SECUTITY_SECURELEVEL = "Security_Level";

    /** 外部应用: FTP */
    public static final String EXTERNALAPPS_FTP = "ExternalApps_ftp";

    /** 外部应用: HTTPS */
    public static final String EXTERNALAPPS_HTTPS = "ExternalApps_https";

    /** 外部应用: HTTP */
    public static final String EXTERNALAPPS_HTTP = "ExternalApps_http";
    
    /** 颜色模式 */
    public static final String COLOR_MODEL = "Color_model";
    
    /** 初始化颜色索引 */
    public static final String COLOR_INIT_INDEX = "Color_init_index";
    
    /** 开启后台预加载 */
    public static final String ENABLE_PRELOAD = "Enable_preload";
    
    /** 外观页包含的元素 */
    public static final String[] APPEARANCE = new String[] {
            "DocColor", "DocBoundaries", "AppBackground", "ObjectBoundaries",
            "TableBoundaries", "FontColor", "Links", "LinksVisited", "Spell",
            "WriterTextGrid", "WriterFieldShadings", "WriterIdxShadings",
            "WriterDirectCursor", "WriterNotesIndicator",
            "WriterScriptIndicator", "WriterSectionBoundaries",
            "WriterPageBreaks", "CalcGrid", "CalcPageBreak",
            "CalcPageBreakManual", "CalcPageBreakAutomatic", "CalcDetective",
            "CalcDetectiveError", "CalcReference", "CalcNotesBackground",
            "DrawGrid", "BASICIdentifier", "BASICComment", "BASICNumber",
            "BASICString", "BASICOperator", "BASICKeyword", "BASICError"};

    /** 外观页元素的默认颜色值 */
    public long[] defaultColors = {0, 0xc0c0c0, 0x808080, 0xc0c0c0, 0xc0c0c0,
            0x000000, 0x0000cc, 0x000080, 0xFF0000, 0xc0c0c0, 0xc0c0c0,
            0xc0c0c0, 0x000000, 0xFFFF00, 0x008000, 0xc0c0c0, 0x000080,
            0xc0c0c0, 0x000080, 0x2300dc, 0x808080, 0x0000FF, 0xFF0000,
            0xFF0000, 0xffffc0, 0xc0c0c0, 0x008000, 0x808080, 0xFF0000,
            0xFF0000, 0x000080, 0x000080, 0x800000};
    
}
