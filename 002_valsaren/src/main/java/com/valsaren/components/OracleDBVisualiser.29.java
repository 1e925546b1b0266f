package com.valsaren.components;

import java.util.StringTokenizer;
import javax.swing.table.DefaultTableModel;

public class OracleDBVisualiser extends AbstractDBVisualiser
{
  protected static final int DEFAULT_PAGE_SIZE = 4;
  protected static final String[] columnNames;
  protected static final String[] columnNames3;
  protected static final String[] keywords;
  protected static final String[] defaultLabels;
  protected static final String[] errorLabels;
  protected static final String[] constraintNames;
  protected static final String[] columnNames4;
  protected static final String[] headerNames;
  protected static final String[] columnTypes;
  protected static final String[] functionNames;
  protected static final String[] packageNames;
  private static String commandPrefix = "";
  private static String nameSeparator = "";
  private static String ownerSeparator = "";
  private static String schemaSeparator = "";
  private static String objectSeparator = "";
  private static String suffixText2 = "";
  private static String tableTypeCode = "";
  private static String commandKeyword = "";
  private static String optionKeyword = "";
  private static String functionTypeCode = "";
  private static String packageTypeCode = "";
  private static String procedureTypeCode = "";
  private static String indexKeyword = "";
  private static String ownerKeyword = "";
  private static String ownerSuffix = "";
  private static String noSelectionMessage = "";
  private static String errorTitle = "";
  private static String emptyResultText = "";
  private static String createTableText = "";
  private static String closeText = "";
  private static String countTemplate = "";
  private static String editText = "";
  private static String pathText = "";
  private static String groupClause = "";
  private static String havingClause = "";
  private static String joinClause = "";
  private static String emptyTextFive = "";
  private static String columnName2 = "";
  private static String footerText3 = "";
  private static String procedureText = "";
  private static String detailHeader = "";
  private static String detailFooter = "";
  private static String columnHeader = "";
  private static String columnFooter = "";
  private static String rowPrefix = "";
  private static String rowSuffix = "";
  private static String cellPrefix = "";
  private static String cellSuffix = "";
  private static String nullText = "";
  private static String blankText = "";
  private static String stringField1 = "";

  static {
    ownerName = xorDecode(ownerName);
    tableName6 = xorDecode(tableName6);
    viewName3 = xorDecode(viewName3);
    viewName = xorDecode(viewName);
    sqlSuffix = xorDecode(sqlSuffix);
    schemaName6 = xorDecode(schemaName6);
    separator2 = xorDecode(separator2);
    viewName2 = xorDecode(viewName2);
    sharedText01 = xorDecode(sharedText01);
    sharedText02 = xorDecode(sharedText02);
    sharedText03 = xorDecode(sharedText03);
    sharedText04 = xorDecode(sharedText04);
    sharedText05 = xorDecode(sharedText05);
    sharedText06 = xorDecode(sharedText06);
    sharedText07 = xorDecode(sharedText07);
    sharedText08 = xorDecode(sharedText08);
    sharedText09 = xorDecode(sharedText09);
    sharedText10 = xorDecode(sharedText10);
    sharedText11 = xorDecode(sharedText11);
    sharedText12 = xorDecode(sharedText12);
    sharedText13 = xorDecode(sharedText13);
    sharedText14 = xorDecode(sharedText14);
    sharedText15 = xorDecode(sharedText15);
    sharedText16 = xorDecode(sharedText16);
    sharedText17 = xorDecode(sharedText17);
    sharedText18 = xorDecode(sharedText18);
    sharedText19 = xorDecode(sharedText19);
    sharedText20 = xorDecode(sharedText20);
    sharedText21 = xorDecode(sharedText21);
    sharedText22 = xorDecode(sharedText22);
    sharedText23 = xorDecode(sharedText23);
    sharedText24 = xorDecode(sharedText24);
    sharedText25 = xorDecode(sharedText25);
    sharedText26 = xorDecode(sharedText26);
    sharedText27 = xorDecode(sharedText27);
    sharedText28 = xorDecode(sharedText28);
    sharedText29 = xorDecode(sharedText29);
    sharedText30 = xorDecode(sharedText30);
    sharedText31 = xorDecode(sharedText31);
    sharedText32 = xorDecode(sharedText32);
    sharedText33 = xorDecode(sharedText33);
    sharedText34 = xorDecode(sharedText34);
    sharedText35 = xorDecode(sharedText35);
    sharedText36 = xorDecode(sharedText36);
    commandPrefix = xorDecode(commandPrefix);
    stepSeparator = xorDecode(stepSeparator);
    nameSeparator = xorDecode(nameSeparator);
    ownerSeparator = xorDecode(ownerSeparator);
    schemaSeparator = xorDecode(schemaSeparator);
    objectSeparator = xorDecode(objectSeparator);
    suffixText2 = xorDecode(suffixText2);
    tableTypeCode = xorDecode(tableTypeCode);
    commandKeyword = xorDecode(commandKeyword);
    optionKeyword = xorDecode(optionKeyword);
    functionTypeCode = xorDecode(functionTypeCode);
    packageTypeCode = xorDecode(packageTypeCode);
    procedureTypeCode = xorDecode(procedureTypeCode);
    indexKeyword = xorDecode(indexKeyword);
    ownerKeyword = xorDecode(ownerKeyword);
    ownerSuffix = xorDecode(ownerSuffix);
    noSelectionMessage = xorDecode(noSelectionMessage);
    errorTitle = xorDecode(errorTitle);
    emptyResultText = xorDecode(emptyResultText);
    text001 = xorDecode(text001);
    text002 = xorDecode(text002);
    text003 = xorDecode(text003);
    text004 = xorDecode(text004);
    text005 = xorDecode(text005);
    text006 = xorDecode(text006);
    text007 = xorDecode(text007);
    text008 = xorDecode(text008);
    text009 = xorDecode(text009);
    text010 = xorDecode(text010);
    text011 = xorDecode(text011);
    text012 = xorDecode(text012);
    createTableText = xorDecode(createTableText);
    text013 = xorDecode(text013);
    closeText = xorDecode(closeText);
    countTemplate = xorDecode(countTemplate);
    editText = xorDecode(editText);
    text014 = xorDecode(text014);
    text015 = xorDecode(text015);
    pathText = xorDecode(pathText);
    text016 = xorDecode(text016);
    text017 = xorDecode(text017);
    text018 = xorDecode(text018);
    text019 = xorDecode(text019);
    text020 = xorDecode(text020);
    groupClause = xorDecode(groupClause);
    text021 = xorDecode(text021);
    havingClause = xorDecode(havingClause);
    text022 = xorDecode(text022);
    joinClause = xorDecode(joinClause);
    text023 = xorDecode(text023);
    text024 = xorDecode(text024);
    text025 = xorDecode(text025);
    emptyTextFive = xorDecode(emptyTextFive);
    text026 = xorDecode(text026);
    columnName2 = xorDecode(columnName2);
    footerText3 = xorDecode(footerText3);
    text027 = xorDecode(text027);
    procedureText = xorDecode(procedureText);
    text028 = xorDecode(text028);
    text029 = xorDecode(text029);
    text030 = xorDecode(text030);
    text031 = xorDecode(text031);
    text032 = xorDecode(text032);
    text033 = xorDecode(text033);
    text034 = xorDecode(text034);
    text035 = xorDecode(text035);
    text036 = xorDecode(text036);
    text037 = xorDecode(text037);
    detailHeader = xorDecode(detailHeader);
    detailFooter = xorDecode(detailFooter);
    columnHeader = xorDecode(columnHeader);
    columnFooter = xorDecode(columnFooter);
    rowPrefix = xorDecode(rowPrefix);
    rowSuffix = xorDecode(rowSuffix);
    cellPrefix = xorDecode(cellPrefix);
    cellSuffix = xorDecode(cellSuffix);
    nullText = xorDecode(nullText);
    blankText = xorDecode(blankText);
    text038 = xorDecode(text038);
    text039 = xorDecode(text039);
    text040 = xorDecode(text040);
    text041 = xorDecode(text041);
    text042 = xorDecode(text042);
    text043 = xorDecode(text043);
    text044 = xorDecode(text044);
    text045 = xorDecode(text045);
    stringField1 = xorDecode(stringField1);
    text046 = xorDecode(text046);
    text047 = xorDecode(text047);
    text048 = xorDecode(text048);
    text049 = xorDecode(text049);
    text050 = xorDecode(text050);
    text051 = xorDecode(text051);
    text052 = xorDecode(text052);
    text053 = xorDecode(text053);
    text054 = xorDecode(text054);
    text055 = xorDecode(text055);
    text056 = xorDecode(text056);
    text057 = xorDecode(text057);
    text058 = xorDecode(text058);
    text059 = xorDecode(text059);
    text060 = xorDecode(text060);
    text061 = xorDecode(text061);
    text062 = xorDecode(text062);
    text063 = xorDecode(text063);
    text064 = xorDecode(text064);
    text065 = xorDecode(text065);
    text066 = xorDecode(text066);
    text067 = xorDecode(text067);
    text068 = xorDecode(text068);
    text069 = xorDecode(text069);
    text070 = xorDecode(text070);
    text071 = xorDecode(text071);
    text072 = xorDecode(text072);
    text073 = xorDecode(text073);
    text074 = xorDecode(text074);
    text075 = xorDecode(text075);
    text076 = xorDecode(text076);
    text077 = xorDecode(text077);
    text078 = xorDecode(text078);
    text079 = xorDecode(text079);
    text080 = xorDecode(text080);
    text081 = xorDecode(text081);
    text082 = xorDecode(text082);
    text083 = xorDecode(text083);
    text084 = xorDecode(text084);
    text085 = xorDecode(text085);
    text086 = xorDecode(text086);
    text087 = xorDecode(text087);
    text088 = xorDecode(text088);
    text089 = xorDecode(text089);
    text090 = xorDecode(text090);
    text091 = xorDecode(text091);
    text092 = xorDecode(text092);
    text093 = xorDecode(text093);
    text094 = xorDecode(text094);
    text095 = xorDecode(text095);
    text096 = xorDecode(text096);
    text097 = xorDecode(text097);
    text098 = xorDecode(text098);
    text099 = xorDecode(text099);
    text100 = xorDecode(text100);
    text101 = xorDecode(text101);
    text102 = xorDecode(text102);
    text103 = xorDecode(text103);
    text104 = xorDecode(text104);
    text105 = xorDecode(text105);
    text106 = xorDecode(text106);
    text107 = xorDecode(text107);
    text108 = xorDecode(text108);
    text109 = xorDecode(text109);
    text110 = xorDecode(text110);
    text111 = xorDecode(text111);
    text112 = xorDecode(text112);
    text113 = xorDecode(text113);
    text114 = xorDecode(text114);
    text115 = xorDecode(text115);
    text116 = xorDecode(text116);
    text117 = xorDecode(text117);
    text118 = xorDecode(text118);
    text119 = xorDecode(text119);
    text120 = xorDecode(text120);
    text121 = xorDecode(text121);
    text122 = xorDecode(text122);
    text123 = xorDecode(text123);
    columnNameText01 = xorDecode(columnNameText01);
    columnNameText02 = xorDecode(columnNameText02);
    columnNameText03 = xorDecode(columnNameText03);
    columnNameText04 = xorDecode(columnNameText04);
    columnNameText05 = xorDecode(columnNameText05);
    columnNameText06 = xorDecode(columnNameText06);
    columnNameText07 = xorDecode(columnNameText07);
    columnNameText08 = xorDecode(columnNameText08);
    columnNameText09 = xorDecode(columnNameText09);
    columnNameText10 = xorDecode(columnNameText10);
    columnNameText11 = xorDecode(columnNameText11);
    columnNameText12 = xorDecode(columnNameText12);
    columnNameText13 = xorDecode(columnNameText13);
    columnNameText14 = xorDecode(columnNameText14);
    columnNameText15 = xorDecode(columnNameText15);
    columnNameText16 = xorDecode(columnNameText16);
    columnNameText17 = xorDecode(columnNameText17);
    columnNameText18 = xorDecode(columnNameText18);
    columnNameText19 = xorDecode(columnNameText19);
    columnNameText20 = xorDecode(columnNameText20);
    columnNameText21 = xorDecode(columnNameText21);
    columnNameText22 = xorDecode(columnNameText22);
    columnNameText23 = xorDecode(columnNameText23);
    columnNameText24 = xorDecode(columnNameText24);
    columnNameText25 = xorDecode(columnNameText25);
    columnNameText26 = xorDecode(columnNameText26);
    columnNameText27 = xorDecode(columnNameText27);
    columnNameText28 = xorDecode(columnNameText28);
    columnNameText29 = xorDecode(columnNameText29);
    columnNameText30 = xorDecode(columnNameText30);
    columnNameText31 = xorDecode(columnNameText31);
    columnNameText32 = xorDecode(columnNameText32);
    columnNameText33 = xorDecode(columnNameText33);
    columnNameText34 = xorDecode(columnNameText34);
    columnNameText35 = xorDecode(columnNameText35);
    columnNameText36 = xorDecode(columnNameText36);
    columnNameText37 = xorDecode(columnNameText37);
    columnNameText38 = xorDecode(columnNameText38);
    columnNameText39 = xorDecode(columnNameText39);
    columnNameText40 = xorDecode(columnNameText40);
    columnNameText41 = xorDecode(columnNameText41);
    columnNameText42 = xorDecode(columnNameText42);
    columnNameText43 = xorDecode(columnNameText43);
    columnNameText44 = xorDecode(columnNameText44);
    columnNameText45 = xorDecode(columnNameText45);
    columnNameText46 = xorDecode(columnNameText46);
    columnNameText47 = xorDecode(columnNameText47);
    columnNameText48 = xorDecode(columnNameText48);
    columnNameText49 = xorDecode(columnNameText49);
    columnNameText50 = xorDecode(columnNameText50);
    columnNameText51 = xorDecode(columnNameText51);
    columnNameText52 = xorDecode(columnNameText52);
    columnNameText53 = xorDecode(columnNameText53);
    columnNameText54 = xorDecode(columnNameText54);
    columnNameText55 = xorDecode(columnNameText55);
    columnNameText56 = xorDecode(columnNameText56);
    columnNames3Text = xorDecode(columnNames3Text);
    keywordText = xorDecode(keywordText);
    defaultLabelText = xorDecode(defaultLabelText);
    errorLabelText = xorDecode(errorLabelText);
    constraintNameText01 = xorDecode(constraintNameText01);
    constraintNameText02 = xorDecode(constraintNameText02);
    constraintNameText03 = xorDecode(constraintNameText03);
    constraintNameText04 = xorDecode(constraintNameText04);
    constraintNameText05 = xorDecode(constraintNameText05);
    constraintNameText06 = xorDecode(constraintNameText06);
    constraintNameText07 = xorDecode(constraintNameText07);
    constraintNameText08 = xorDecode(constraintNameText08);
    constraintNameText09 = xorDecode(constraintNameText09);
    constraintNameText10 = xorDecode(constraintNameText10);
    constraintNameText11 = xorDecode(constraintNameText11);
    constraintNameText12 = xorDecode(constraintNameText12);
    constraintNameText13 = xorDecode(constraintNameText13);
    constraintNameText14 = xorDecode(constraintNameText14);
    constraintNameText15 = xorDecode(constraintNameText15);
    constraintNameText16 = xorDecode(constraintNameText16);
    constraintNameText17 = xorDecode(constraintNameText17);
    constraintNameText18 = xorDecode(constraintNameText18);
    constraintNameText19 = xorDecode(constraintNameText19);
    constraintNameText20 = xorDecode(constraintNameText20);
    constraintNameText21 = xorDecode(constraintNameText21);
    constraintNameText22 = xorDecode(constraintNameText22);
    constraintNameText23 = xorDecode(constraintNameText23);
    constraintNameText24 = xorDecode(constraintNameText24);
    constraintNameText25 = xorDecode(constraintNameText25);
    constraintNameText26 = xorDecode(constraintNameText26);
    constraintNameText27 = xorDecode(constraintNameText27);
    constraintNameText28 = xorDecode(constraintNameText28);
    constraintNameText29 = xorDecode(constraintNameText29);
    constraintNameText30 = xorDecode(constraintNameText30);
    constraintNameText31 = xorDecode(constraintNameText31);
    constraintNameText32 = xorDecode(constraintNameText32);
    constraintNameText33 = xorDecode(constraintNameText33);
    columnNames4Text = xorDecode(columnNames4Text);
    firstHeaderText = xorDecode(firstHeaderText);
    secondHeaderText = xorDecode(secondHeaderText);
    columnTypeText = xorDecode(columnTypeText);
    functionNameText = xorDecode(functionNameText);
    packageNameText = xorDecode(packageNameText);
    columnNames = new String[]{columnNameText01, columnNameText02, columnNameText03, columnNameText04,
        columnNameText05, columnNameText06, columnNameText07, columnNameText08, columnNameText09, columnNameText10,
        columnNameText11, columnNameText12, columnNameText13, columnNameText14, columnNameText15, columnNameText16,
        columnNameText17, columnNameText18, columnNameText19, columnNameText20, columnNameText21, columnNameText22,
        columnNameText23, columnNameText24, columnNameText25, columnNameText26, columnNameText27, columnNameText28,
        columnNameText29, columnNameText30, columnNameText31, columnNameText32, columnNameText33, columnNameText34,
        columnNameText35, columnNameText36, columnNameText37, columnNameText38, columnNameText39, columnNameText40,
        columnNameText41, columnNameText42, columnNameText43, columnNameText44, columnNameText45, columnNameText46,
        columnNameText47, columnNameText48, columnNameText49, columnNameText50, columnNameText51, columnNameText52,
        columnNameText53, columnNameText54, columnNameText55, columnNameText56};
    columnNames3 = new String[]{columnNames3Text};
    keywords = new String[]{keywordText};
    defaultLabels = new String[]{defaultLabelText};
    errorLabels = new String[]{errorLabelText};
    constraintNames = new String[]{constraintNameText01, constraintNameText02, constraintNameText03,
        columnNameText01, constraintNameText04, columnNameText02, constraintNameText05, columnNameText03,
        columnNameText04, columnNameText52, columnNameText05, text069, constraintNameText06, constraintNameText07,
        constraintNameText08, constraintNameText09, columnNameText09, constraintNameText10, constraintNameText11,
        columnNameText47, columnNameText12, constraintNameText12, constraintNameText13, columnNameText17,
        columnNameText18, constraintNameText14, constraintNameText15, constraintNameText16, constraintNameText17,
        constraintNameText18, columnNameText29, constraintNameText19, columnNameText31, constraintNameText20,
        constraintNameText21, constraintNameText22, constraintNameText23, constraintNameText24, constraintNameText25,
        constraintNameText26, columnNameText37, columnNameText39, constraintNameText27, constraintNameText28,
        constraintNameText29, constraintNameText30, constraintNameText31, columnNameText46, constraintNameText32,
        columnNameText48, constraintNameText33, columnNameText53, columnNameText56};
    columnNames4 = new String[]{columnNames4Text};
    headerNames = new String[]{firstHeaderText, secondHeaderText};
    columnTypes = new String[]{columnTypeText};
    functionNames = new String[]{functionNameText};
    packageNames = new String[]{packageNameText};
  }

  public void addField(ScriptEditor editor, ResultTable canvas, String table, int i)
  {
      String buffer;
      String headers[] = new String[3];
      buffer = new StringBuffer(commandPrefix).append(editor.offsetToLine(editor.getMatchStart()) + i).append(stepSeparator).append(nameSeparator).append(ownerSeparator).append(schemaSeparator).append(objectSeparator).append(suffixText2).toString();
      headers[0] = getLabel(1);
      headers[1] = null;
      QueryResult result;
      StringTokenizer tokens = new StringTokenizer(table, tableTypeCode);
      if(tokens.nextToken().equalsIgnoreCase(commandKeyword))
      {
          String token = tokens.nextToken();
          // an optional keyword is followed by one more token before the object type
          if(token.equalsIgnoreCase(optionKeyword))
          {
              tokens.nextToken();
              token = tokens.nextToken();
          }
          if(token.equalsIgnoreCase(functionTypeCode) || token.equalsIgnoreCase(packageTypeCode) || token.equalsIgnoreCase(procedureTypeCode) || token.equalsIgnoreCase(indexKeyword))
          {
              String header = token;
              headers[1] = tokens.nextToken().toUpperCase();
              if(headers[1] != null && token.equalsIgnoreCase(procedureTypeCode) && headers[1].equalsIgnoreCase(ownerKeyword))
              {
                  headers[1] = tokens.nextToken().toUpperCase();
                  header = new StringBuffer(String.valueOf(header)).append(ownerSuffix).toString();
              }
              headers[2] = header;
              result = new QueryResult();
              try
              {
                  result.prepareQuery(buffer);
                  result.addValue(headers[0]);
                  result.addValue(headers[1]);
                  result.addValue(headers[2]);
                  result.executeQuery();
                  if(result.nextRow())
                  {
                      result.closeStatements();
                      canvas.loadTableWithColumns(buffer, headers, 2);
                  } else
                  {
                      canvas.setModel(new DefaultTableModel());
                      result.closeStatements();
                      AppSettings.showMessage(noSelectionMessage);
                  }
              }
              catch(Exception exception)
              {
                  AppSettings.logError(exception);
                  if(result != null)
                      result.closeStatements();
              }
          }
      }
  }

  public OracleDBVisualiser(String connectionName)
  {
    super(null);
  }

}
