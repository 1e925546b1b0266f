/*
 * Moves delimited text between files, database queries, an in-memory table and the system
 * clipboard, as a background task that reports progress through AppSettings. The start and queue
 * methods copy their arguments into instance fields and start a thread whose run() dispatches on
 * jobMode to a loader, an exporter or a per-line query runner. Loaders fill rowData and
 * rowOffsets, which getValue, setValue, getRowText and writeRows then read. convertFile reads its
 * source file twice: the first pass sizes rows and columns, and the second binds chosen columns of
 * each line as query parameters. The statement field keeps the last executed statement so close()
 * can cancel it from another thread.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * One instance holds one job's arguments and one table at a time. Each loader replaces rowData,
 * rowOffsets, rowCount and columnCount, and the job methods read these fields from the worker
 * thread, so starting another job on the same instance overwrites the fields a running job is
 * using.
 */
public class Converter extends ProgressTask {
   /**
    * Number of lines or records held. scanReader adds each line it reads to the current value
    * without resetting it, loadFileLimited may then cap it at rowsMax, and writeQuery reuses it to
    * count the rows it has written.
    */
   protected int rowCount = 0;
   /**
    * Widest field count seen; splitLine target arrays and each loader's offset arrays are sized
    * from it.
    */
   protected int columnCount = 0;

   // Each row is kept as one byte array plus the start offset of every column.
   protected Vector rowData;
   /**
    * Element r is an int[] of columnCount start offsets into rowData element r. A column ends
    * where the next one starts, and the last ends at the array's end. Example: fields ab, null and
    * xyz give offsets [0,2,2] over five bytes.
    */
   protected Vector rowOffsets;

   public static String defaultText = "";
   /**
    * Query handed to jobs of modes 1 to 3; run() checks it for null to choose between working from
    * query results and working from a file or the in-memory table.
    */
   protected QueryExecutor source = null;

   /**
    * Positional job argument slots filled by startJob and startSqlJob and passed by run() to the
    * method chosen by jobMode; what each slot holds depends on the mode, not on the slot name.
    */
   protected String firstArg = null;
   protected String secondArg = null;
   protected String thirdArg = null;
   protected String fourthArg = null;
   protected String jobLabel = null;
   protected String fifthArg = null;
   /**
    * Whether the job loads or writes a header line; run() forwards it to every mode.
    */
   protected boolean includeHeader = false;
   /**
    * Set by the WithOptions starters and by startSqlJob, and forwarded by run() to modes 4 to 6.
    */
   protected boolean quoteFlag = false;
   /**
    * Set only by the WithOptions starters and forwarded by run() to modes 4 and 5.
    */
   protected int runOption = 0;
   /**
    * Last statement this object executed; close() cancels it, which lets another thread interrupt
    * a running query.
    */
   protected Statement statement = null;
   /**
    * run() compares this against the literals 1 to 6 in its switch. Those literals equal the
    * MODE_FILE to MODE_PARAMS_TEXT values, and MODE_ONE and MODE_TWO share the values 1 and 2.
    */
   protected int jobMode = MODE_NONE;
   protected static final int MODE_FILE = 1;
   protected static final int MODE_FILTERED_FILE = 2;
   protected static final int MODE_QUERY_FILE = 3;
   protected static final int MODE_QUERY_PARAMS_FILE = 4;
   protected static final int MODE_PARAMS_FILE = 5;
   protected static final int MODE_PARAMS_TEXT = 6;
   protected static final int MODE_NONE = 0;
   protected static final int MODE_ONE = 1;
   protected static final int MODE_TWO = 2;

   /**
    * Message, label and format texts used by the methods below; the static block replaces each one
    * with its decoded form before any method runs.
    */
   private static String DEFAULT_SEPARATOR = "";
   private static String PARAMS_ERROR_MESSAGE = "";
   private static String ROWS_PROGRESS = "";
   private static String ROWS_STATUS = "";
   private static String NULL_TEXT = "";
   private static String WRITE_PREFIX = "";
   private static String WRITE_SEP = "";
   private static String ROW_SUFFIX = "";
   private static String NAME_DATE = "";
   private static String NAME_TIME = "";
   private static String NAME_TIMESTAMP = "";
   private static String QUOTED_CLASS_A = "";
   private static String QUOTED_CLASS_B = "";
   private static String QUOTED_CLASS_C = "";
   private static String DONE_PREFIX = "";
   private static String DONE_SUFFIX = "";
   private static String SAVED_PREFIX = "";
   private static String JOB_LABEL_QUERY = "";
   private static String LABEL_TABLE = "";
   private static String LABEL_SEP = "";
   private static String LABEL_TABLE_KEY = "";
   private static String LABEL_QUERY = "";
   private static String LABEL_FILTER = "";
   private static String START_PREFIX = "";
   private static String START_PREFIX_TEXT = "";
   private static String ERROR_TEXT = "";
   private static String LOAD_STATUS = "";
   private static String READ_PROGRESS = "";
   private static String LOAD_DONE = "";
   private static String COLUMNS_SUFFIX = "";
   private static String QUOTE_MARK = "";
   private static String EXPORT_ERROR = "";
   private static String SAVED_TO_PREFIX = "";
   private static String SAVED_TO_SUFFIX = "";
   private static String DONE_MESSAGE = "";
   private static String EXPORT_FAIL_PREFIX = "";
   private static String EXPORT_FAIL_SUFFIX = "";
   private static String CLIPBOARD_MESSAGE = "";
   private static String NO_DATA_MESSAGE = "";
   private static String ZERO_PAD = "";
   private static String DATE_SEP = "";
   private static String TIME_SEP = "";
   private static String DATETIME_SEP = "";
   private static String START_EXPORT = "";
   private static String PROGRESS_ROWS = "";
   private static String LABEL_QUERY_PREFIX = "";
   private static String ELAPSED_SUFFIX = "";
   private static String DONE_SIMPLE = "";
   private static String LABEL_PARAM_PREFIX = "";
   private static String LABEL_PARAM_SUFFIX = "";
   private static String LABEL_PARAM_SEP = "";
   private static String WRITE_DONE = "";
   private static String ERROR_SUFFIX = "";
   private static String FAIL_MESSAGE = "";
   private static String MONTH_JAN = "";
   private static String MONTH_FEB = "";
   private static String MONTH_MAR = "";
   private static String MONTH_APR = "";
   private static String MONTH_MAY = "";
   private static String MONTH_JUN = "";
   private static String MONTH_JUL = "";
   private static String MONTH_AUG = "";
   private static String MONTH_SEP = "";
   private static String MONTH_OCT = "";
   private static String MONTH_NOV = "";
   private static String MONTH_DEC = "";

   static {
      // Static initializers run in textual order, so this block finishes before MONTH_NAMES is
      // built and the array receives the decoded month texts.
      defaultText = xorDecode(defaultText);
      DEFAULT_SEPARATOR = xorDecode(DEFAULT_SEPARATOR);
      PARAMS_ERROR_MESSAGE = xorDecode(PARAMS_ERROR_MESSAGE);
      ROWS_PROGRESS = xorDecode(ROWS_PROGRESS);
      ROWS_STATUS = xorDecode(ROWS_STATUS);
      NULL_TEXT = xorDecode(NULL_TEXT);
      WRITE_PREFIX = xorDecode(WRITE_PREFIX);
      WRITE_SEP = xorDecode(WRITE_SEP);
      ROW_SUFFIX = xorDecode(ROW_SUFFIX);
      NAME_DATE = xorDecode(NAME_DATE);
      NAME_TIME = xorDecode(NAME_TIME);
      NAME_TIMESTAMP = xorDecode(NAME_TIMESTAMP);
      QUOTED_CLASS_A = xorDecode(QUOTED_CLASS_A);
      QUOTED_CLASS_B = xorDecode(QUOTED_CLASS_B);
      QUOTED_CLASS_C = xorDecode(QUOTED_CLASS_C);
      DONE_PREFIX = xorDecode(DONE_PREFIX);
      DONE_SUFFIX = xorDecode(DONE_SUFFIX);
      SAVED_PREFIX = xorDecode(SAVED_PREFIX);
      JOB_LABEL_QUERY = xorDecode(JOB_LABEL_QUERY);
      LABEL_TABLE = xorDecode(LABEL_TABLE);
      LABEL_SEP = xorDecode(LABEL_SEP);
      LABEL_TABLE_KEY = xorDecode(LABEL_TABLE_KEY);
      LABEL_QUERY = xorDecode(LABEL_QUERY);
      LABEL_FILTER = xorDecode(LABEL_FILTER);
      START_PREFIX = xorDecode(START_PREFIX);
      START_PREFIX_TEXT = xorDecode(START_PREFIX_TEXT);
      ERROR_TEXT = xorDecode(ERROR_TEXT);
      LOAD_STATUS = xorDecode(LOAD_STATUS);
      READ_PROGRESS = xorDecode(READ_PROGRESS);
      LOAD_DONE = xorDecode(LOAD_DONE);
      COLUMNS_SUFFIX = xorDecode(COLUMNS_SUFFIX);
      QUOTE_MARK = xorDecode(QUOTE_MARK);
      EXPORT_ERROR = xorDecode(EXPORT_ERROR);
      SAVED_TO_PREFIX = xorDecode(SAVED_TO_PREFIX);
      SAVED_TO_SUFFIX = xorDecode(SAVED_TO_SUFFIX);
      DONE_MESSAGE = xorDecode(DONE_MESSAGE);
      EXPORT_FAIL_PREFIX = xorDecode(EXPORT_FAIL_PREFIX);
      EXPORT_FAIL_SUFFIX = xorDecode(EXPORT_FAIL_SUFFIX);
      CLIPBOARD_MESSAGE = xorDecode(CLIPBOARD_MESSAGE);
      NO_DATA_MESSAGE = xorDecode(NO_DATA_MESSAGE);
      ZERO_PAD = xorDecode(ZERO_PAD);
      DATE_SEP = xorDecode(DATE_SEP);
      TIME_SEP = xorDecode(TIME_SEP);
      DATETIME_SEP = xorDecode(DATETIME_SEP);
      START_EXPORT = xorDecode(START_EXPORT);
      PROGRESS_ROWS = xorDecode(PROGRESS_ROWS);
      LABEL_QUERY_PREFIX = xorDecode(LABEL_QUERY_PREFIX);
      ELAPSED_SUFFIX = xorDecode(ELAPSED_SUFFIX);
      DONE_SIMPLE = xorDecode(DONE_SIMPLE);
      LABEL_PARAM_PREFIX = xorDecode(LABEL_PARAM_PREFIX);
      LABEL_PARAM_SUFFIX = xorDecode(LABEL_PARAM_SUFFIX);
      LABEL_PARAM_SEP = xorDecode(LABEL_PARAM_SEP);
      WRITE_DONE = xorDecode(WRITE_DONE);
      ERROR_SUFFIX = xorDecode(ERROR_SUFFIX);
      FAIL_MESSAGE = xorDecode(FAIL_MESSAGE);
      MONTH_JAN = xorDecode(MONTH_JAN);
      MONTH_FEB = xorDecode(MONTH_FEB);
      MONTH_MAR = xorDecode(MONTH_MAR);
      MONTH_APR = xorDecode(MONTH_APR);
      MONTH_MAY = xorDecode(MONTH_MAY);
      MONTH_JUN = xorDecode(MONTH_JUN);
      MONTH_JUL = xorDecode(MONTH_JUL);
      MONTH_AUG = xorDecode(MONTH_AUG);
      MONTH_SEP = xorDecode(MONTH_SEP);
      MONTH_OCT = xorDecode(MONTH_OCT);
      MONTH_NOV = xorDecode(MONTH_NOV);
      MONTH_DEC = xorDecode(MONTH_DEC);
   }

   /**
    * Indexed by month number 1 to 12, with a filler at index 0, so formatDate and formatTimestamp
    * can index it with Calendar's zero-based MONTH plus one. Month field 2 gives index 3, which is
    * MONTH_MAR.
    */
   static final String[] MONTH_NAMES = new String[]{NULL_TEXT, MONTH_JAN, MONTH_FEB, MONTH_MAR, MONTH_APR, MONTH_MAY, MONTH_JUN, MONTH_JUL, MONTH_AUG, MONTH_SEP, MONTH_OCT, MONTH_NOV, MONTH_DEC};

   /**
    * For each line of sourcePath, binds chosen fields as string parameters of query. With an
    * output writer, each query result row becomes one output line holding the input fields
    * followed by the result columns, and a line with no result rows is copied unchanged. With a
    * null writer, the statement runs as an update for each line. Returns false when the query has
    * no parameters or extractParams yields null, returns true after the loop, and rethrows any
    * exception.
    */
   public boolean convertFile(String sourcePath, String inputSeparator, Writer output, String outputSeparator, String query, boolean hasHeader, boolean writeHeader, int mode) throws ApplicationException, IOException, SQLException {
      // The trace begun here is ended through endTrace when an exception leaves the try block.
      int traceId = AppSettings.beginTrace(1, query);
      LineNumberReader reader = null;
      BufferedWriter writer = null;
      int outputRows = 0;
      int skippedRows = 0;
      // -1 marks that no query has run yet. The first executed query sets it to the result column
      // count, and that is the only point where a header line can be written.
      int outputColumns = -1;
      if (inputSeparator == null) {
         inputSeparator = DEFAULT_SEPARATOR;
      }

      if (outputSeparator == null) {
         outputSeparator = DEFAULT_SEPARATOR;
      }

      boolean success;
      try {
         Vector<Integer> columnIndexes = new Vector();
         // The loop below treats each non-null entry of columnIndexes as a 1-based input column to
         // bind to parameter index+1; a null entry leaves that parameter unset.
         query = QueryExecutor.extractParams(query, true, columnIndexes);
         // With no parameter markers, the error is reported through PARAMS_ERROR_MESSAGE and the
         // method returns false without opening the file.
         if (columnIndexes.size() == 0) {
            AppSettings.reportError((Exception)null, PARAMS_ERROR_MESSAGE);
            success = false;
         } else if (query == null) {
            success = false;
         } else {
            // First pass: scanReader counts lines into rowCount, finds the widest line, then
            // closes this reader. The file is opened again below for the parsing pass.
            this.scanReader(new FileReader(new File(sourcePath)), inputSeparator);
            QueryExecutor queryResult = new QueryExecutor();
            queryResult.prepareQuery(query);
            long startTime = System.currentTimeMillis();
            reader = new LineNumberReader(new FileReader(new File(sourcePath)));
            // A null output means there is no writer, which switches every line to update mode
            // below.
            writer = output == null ? null : new BufferedWriter(output);
            // Sized to the widest line. splitLine nulls every slot first, so a shorter line leaves
            // its trailing slots null, and quoteValue later writes those as NULL_TEXT.
            String[] fields = new String[this.columnCount];
            String[] headerFields = new String[this.columnCount];
            int headerLength = 0;
            int[] formats = (int[])null;

            String line;
            // Runs once per counted line and stops early when paused. The header branch consumes
            // an extra line and advances row, so the header is counted in rowCount but never
            // bound.
            for(int row = 0; row < this.rowCount && !this.paused; ++row) {
               // (row & 31) is zero every 32 lines (0, 32, 64 and so on), which limits how often
               // progress is posted. The text goes to setSource when isCancelled() is true and to
               // the global progress text otherwise.
               if ((row & 31) == 0) {
                  if (this.isCancelled()) {
                     this.setSource((new StringBuffer(String.valueOf(row))).append(ROWS_PROGRESS).toString());
                  } else {
                     AppSettings.setProgressText((new StringBuffer(String.valueOf(row))).append(ROWS_STATUS).append(writer == null ? NULL_TEXT : (new StringBuffer(WRITE_PREFIX)).append(outputRows).append(WRITE_SEP).append(skippedRows).append(ROW_SUFFIX).toString()).toString());
                  }
               }

               line = reader.readLine();
               this.splitLine(fields, line, inputSeparator);
               // Header line: its fields are kept only when writing. The next line then replaces
               // it in fields and row becomes 1, so parameters are bound only from data lines. A
               // file holding only a header ends the loop here.
               if (row == 0 && hasHeader) {
                  if (writer != null) {
                     for(int i = 0; i < fields.length; ++i) {
                        headerFields[i] = fields[i];
                     }

                     // Used only to size the header buffer.
                     headerLength = line.length();
                  }

                  line = reader.readLine();
                  if (line == null) {
                     break;
                  }

                  this.splitLine(fields, line, inputSeparator);
                  ++row;
               }

               for(int index = 0; index < columnIndexes.size(); ++index) {
                  Integer value = (Integer)columnIndexes.elementAt(index);
                  if (value != null) {
                     // When the line has fewer fields than the column named, fields[value - 1] is
                     // null, and that null is passed to setStringParam.
                     queryResult.setStringParam(index + 1, fields[value - 1]);
                  }
               }

               // Query path: the statement is stored for close() before executing, and the
               // formatting table is rebuilt from the result metadata on every line.
               if (writer != null) {
                  this.statement = queryResult.getStatement();
                  queryResult.executeQuery();
                  formats = new int[queryResult.getColumnCount()];
                  // Format codes: 0 writes the value as is, 1 passes it through quoteValue, and 2
                  // wraps it in double quotes without escaping. A one-character separator that
                  // could appear inside a date or time value ('-', ':', or any character from '0'
                  // up) gives code 2. A lower character such as ',' or a tab gives 0, and a longer
                  // separator gives 1. Example: ';' is above '0', so date columns are quoted; ','
                  // is below, so they are not.
                  char firstChar = outputSeparator.charAt(0);
                  int neverFormat = 0;
                  int alwaysFormat = 1;
                  int preserveFormat = 2;
                  int dateFormat = outputSeparator.length() == 1 ? (firstChar != '-' && firstChar < '0' ? neverFormat : preserveFormat) : alwaysFormat;
                  int timeFormat = outputSeparator.length() == 1 ? (firstChar != ':' && firstChar < '0' ? neverFormat : preserveFormat) : alwaysFormat;
                  int timestampFormat = outputSeparator.length() == 1 ? (firstChar != '-' && firstChar != ':' && firstChar < '0' ? neverFormat : preserveFormat) : alwaysFormat;

                  // Column class names are compared without case against the three date and time
                  // names and the three QUOTED_CLASS names. The QUOTED_CLASS columns get code 1
                  // and every other class gets 0.
                  for(int i = 0; i < formats.length; ++i) {
                     String columnClass = queryResult.getColumnClassName(i + 1);
                     if (columnClass.equalsIgnoreCase(NAME_DATE)) {
                        formats[i] = dateFormat;
                     } else if (columnClass.equalsIgnoreCase(NAME_TIME)) {
                        formats[i] = timeFormat;
                     } else if (columnClass.equalsIgnoreCase(NAME_TIMESTAMP)) {
                        formats[i] = timestampFormat;
                     } else if (columnClass.equalsIgnoreCase(QUOTED_CLASS_A) || columnClass.equalsIgnoreCase(QUOTED_CLASS_B) || columnClass.equalsIgnoreCase(QUOTED_CLASS_C)) {
                        formats[i] = alwaysFormat;
                     } else {
                        formats[i] = neverFormat;
                     }
                  }
               } else {
                  // No writer: the per-line statement runs as an update and produces no output.
                  this.statement = queryResult.getStatement();
                  queryResult.executeUpdate();
               }

               // The header line is written only when the first executed query belongs to row 1 of
               // a file with a header. It holds the input header fields unquoted, then each result
               // column label passed through quoteValue.
               if (writer != null && outputColumns == -1) {
                  outputColumns = queryResult.getColumnCount();
                  if (row == 1 && hasHeader) {
                     StringBuffer buffer = new StringBuffer(headerLength + 30);

                     int index;
                     for(index = 0; index < this.columnCount; ++index) {
                        if (index > 0) {
                           buffer.append(outputSeparator);
                        }

                        buffer.append(headerFields[index]);
                     }

                     for(index = 0; index < outputColumns; ++index) {
                        buffer.append(outputSeparator);
                        String value = this.quoteValue(queryResult.getColumnLabel(index + 1), outputSeparator);
                        buffer.append(value);
                     }

                     writer.write(buffer.toString());
                     writer.newLine();
                  }
               }

               boolean rowLoadedFlag = false;
               if (writer != null) {
                  // One output line per result row, so a line matching three rows is written three
                  // times with different result columns. getStringCurrent is called exactly once
                  // per result column, in column order.
                  while(queryResult.nextRow()) {
                     ++outputRows;
                     rowLoadedFlag = true;
                     StringBuffer buffer = new StringBuffer(line.length() + 30);

                     int index;
                     for(index = 0; index < this.columnCount; ++index) {
                        if (index > 0) {
                           buffer.append(outputSeparator);
                        }

                        // Input fields go through quoteValue whatever their column type.
                        String copy = this.quoteValue(fields[index], outputSeparator);
                        buffer.append(copy);
                     }

                     for(index = 0; index < outputColumns; ++index) {
                        buffer.append(outputSeparator);
                        String date;
                        // Codes from the table above: 1 is quoted only when needed, 2 is always
                        // wrapped, and anything else is written raw.
                        if (formats[index] == 1) {
                           date = queryResult.getStringCurrent();
                           date = this.quoteValue(date, outputSeparator);
                           buffer.append(date);
                        } else if (formats[index] == 2) {
                           date = queryResult.getStringCurrent();
                           buffer.append('"');
                           buffer.append(date);
                           buffer.append('"');
                        } else {
                           date = queryResult.getStringCurrent();
                           buffer.append(date);
                        }
                     }

                     if (writer != null) {
                        writer.write(buffer.toString());
                        writer.newLine();
                     }
                  }

                  // Lines without query results are copied unchanged.
                  if (writer != null && !rowLoadedFlag) {
                     writer.write(line);
                     writer.newLine();
                  } else {
                     // Reached when the line produced at least one result row, so skippedRows
                     // counts matched lines, while outputRows counts result rows written.
                     ++skippedRows;
                  }
               }
            }

            queryResult.closeStatements();
            // The final counts exclude the header line when hasHeader is set. Elapsed time is
            // whole seconds by integer division, so 2500 ms shows as 2.
            if (this.isCancelled()) {
               this.setSource((new StringBuffer(String.valueOf(hasHeader ? this.rowCount - 1 : this.rowCount))).append(DONE_PREFIX).append((System.currentTimeMillis() - startTime) / 1000L).append(DONE_SUFFIX).toString());
            } else {
               if (writer == null) {
                  AppSettings.showMessage((new StringBuffer(String.valueOf(hasHeader ? this.rowCount - 1 : this.rowCount))).append(ROWS_STATUS).toString());
               } else {
                  AppSettings.showMessage((new StringBuffer(String.valueOf(hasHeader ? this.rowCount - 1 : this.rowCount))).append(SAVED_PREFIX).append(outputRows).append(WRITE_SEP).append(skippedRows).append(ROW_SUFFIX).toString());
               }

               AppSettings.showWarning((new StringBuffer(String.valueOf((System.currentTimeMillis() - startTime) / 1000L))).append(DONE_SUFFIX).toString());
            }

            success = true;
         }
      } catch (Exception e) {
         AppSettings.endTrace(traceId, 1);
         throw e;
      } finally {
         // Flushing and closing the BufferedWriter also closes the caller's output writer. Close
         // failures are ignored, so they never replace the result or an exception in flight.
         try {
            if (writer != null) {
               writer.flush();
               writer.close();
            }

            if (reader != null) {
               reader.close();
            }
         } catch (Exception e) {
         }

      }

      // Reached only on the path where no exception was thrown.
      this.setSucceeded(success);
      return success;
   }

   /**
    * Starts with no table; writeRows reports NO_DATA_MESSAGE until a loader runs.
    */
   public Converter() {
      this.rowData = null;
      this.rowOffsets = null;
   }

   public Converter(File source, String separator) {
      this(source.getPath(), separator, -1);
   }

   public Converter(File source, String separator, int rowsMax) {
      this(source.getPath(), separator, rowsMax);
   }

   public Converter(String path, String separator) {
      this(path, separator, -1);
   }

   /**
    * Loads the file immediately. rowsMax -1 keeps every line; a positive value keeps that many
    * lines from the top.
    */
   public Converter(String path, String separator, int rowsMax) {
      this();
      this.loadFileLimited(path, separator, rowsMax);
   }

   public long getRowCount() {
      return this.rowCount;
   }

   public int getColumnCount() {
      return this.columnCount;
   }

   public Statement getStatement() {
      return this.statement;
   }

   /**
    * Shuts the task down from any thread. After the superclass close, it cancels the current
    * record's statement and the last statement this object executed, so a running query stops,
    * then closes the connection. Any failure in these steps is ignored.
    */
   public void close() {
      super.close();

      try {
         if (this.getCurrentRecord() != null) {
            this.getCurrentRecord().getStatement().cancel();
         }

         if (this.getStatement() != null) {
            this.getStatement().cancel();
         }

         this.closeConnection();
      } catch (Exception e) {
      }

   }

   /**
    * Mode 1 with a query and no path: run() loads the query result into the table, with the label
    * row first when withHeader is true.
    */
   public void startExport(QueryExecutor result, boolean withHeader) {
      this.startJob(1, (String)null, (String)null, result, JOB_LABEL_QUERY, withHeader);
   }

   /**
    * Mode 1 without a query: run() calls loadFile(path, separator). A null separator is shown in
    * the label as DEFAULT_SEPARATOR, which is also what loadFile substitutes.
    */
   public void startTableExport(String path, String separator) {
      this.startJob(1, path, separator, (QueryExecutor)null, (new StringBuffer(LABEL_TABLE)).append(path).append(LABEL_SEP).append(separator == null ? DEFAULT_SEPARATOR : separator).toString(), false);
   }

   /**
    * Mode 2 without a query routes to exportToFile(firstArg, secondArg), so table is used as the
    * output file path and query as the separator for writing the in-memory rows.
    */
   public void startTableKeyExport(String table, String query) {
      this.startJob(2, table, query, (QueryExecutor)null, (new StringBuffer(LABEL_TABLE_KEY)).append(table).append(LABEL_SEP).append(query == null ? DEFAULT_SEPARATOR : query).toString(), false);
   }

   /**
    * Mode 2 with a query and a path: run() writes the query result to the file through
    * exportQueryToFile.
    */
   public void startQueryExport(QueryExecutor result, String path, String separator, boolean withHeader) {
      this.startJob(2, path, separator, result, (new StringBuffer(LABEL_QUERY)).append(path).append(LABEL_SEP).append(separator == null ? DEFAULT_SEPARATOR : separator).toString(), withHeader);
   }

   /**
    * Mode 2 with a null path: run() writes the query result to the system clipboard instead of a
    * file.
    */
   public void startFilterExport(QueryExecutor result, String separator, boolean withHeader) {
      this.startJob(2, (String)null, separator, result, (new StringBuffer(LABEL_FILTER)).append(separator == null ? DEFAULT_SEPARATOR : separator).toString(), withHeader);
   }

   /**
    * Stores the two extra options before startJob starts the thread, so run() sees them. Holding
    * the lock keeps another synchronized starter from interleaving its field writes.
    */
   public synchronized void startJobWithOptions(int mode, String sourcePath, String separator, QueryExecutor result, String label, boolean withHeader, boolean reverseOrder, int batchSize) {
      this.quoteFlag = reverseOrder;
      this.runOption = batchSize;
      this.startJob(mode, sourcePath, separator, result, label, withHeader);
   }

   /**
    * Copies the job arguments into fields and starts a new thread that runs this object's run().
    * The thread is named after the label and given priority 10, which is Thread.MAX_PRIORITY. The
    * fields are written before start(), which makes them visible to the new thread.
    */
   public synchronized void startJob(int mode, String sourcePath, String separator, QueryExecutor result, String label, boolean withHeader) {
      this.jobMode = mode;
      this.firstArg = sourcePath;
      this.secondArg = separator;
      this.source = result;
      this.jobLabel = label;
      this.includeHeader = withHeader;
      AppSettings.showMessage((new StringBuffer(START_PREFIX)).append(this.jobLabel).toString());
      Thread thread = new Thread(this, this.jobLabel);
      thread.setPriority(10);
      thread.start();
   }

   /**
    * Stores runOption and forwards the rest to startSqlJob by position. The second argument
    * becomes the job label, the third firstArg, the fourth secondArg, the fifth thirdArg, the
    * sixth fourthArg, and query becomes fifthArg.
    */
   public synchronized void startTextJobWithOptions(int mode, String sourcePath, String separator, String outputPath, String separator2, String output2, String query, boolean withHeader, boolean reverseOrder, int batchSize) {
      this.quoteFlag = reverseOrder;
      this.runOption = batchSize;
      this.startSqlJob(mode, sourcePath, separator, outputPath, separator2, output2, query, withHeader, false);
   }

   /**
    * Uses the same positional mapping into startSqlJob as startTextJobWithOptions, without setting
    * runOption.
    */
   public synchronized void startTextJob(int mode, String sourcePath, String separator, String outputPath, String separator2, String output2, String query, boolean withHeader) {
      this.startSqlJob(mode, sourcePath, separator, outputPath, separator2, output2, query, withHeader, false);
   }

   /**
    * Fills every argument slot, then starts this task itself through the inherited setPriority and
    * start, rather than a new Thread as startJob does.
    */
   public synchronized void startSqlJob(int mode, String label, String sourcePath, String separator, String outputPath, String separator2, String query, boolean withHeader, boolean reverseOrder) {
      this.jobMode = mode;
      this.firstArg = sourcePath;
      this.secondArg = separator;
      this.thirdArg = outputPath;
      this.fourthArg = separator2;
      this.fifthArg = query;
      this.jobLabel = label;
      this.includeHeader = withHeader;
      this.quoteFlag = reverseOrder;
      AppSettings.setProgressText((new StringBuffer(START_PREFIX_TEXT)).append(this.jobLabel).toString());
      this.setPriority(10);
      this.start();
   }

   /**
    * Worker entry point. Mode 1 loads a query result or a file into the table. Mode 2 exports a
    * query to a file or the clipboard, or the table to a file. Mode 3 loads a query, then writes
    * the table to a file. Modes 4 and 5 run convertFile to a file or the clipboard, and mode 6
    * runs a one-line trial of a query. Any exception skips finish() and marks the task failed with
    * ERROR_TEXT.
    */
   public void run() {
      try {
         this.begin();
         this.setOutput(this.jobLabel);
         AppSettings.notifyHandler(this);
         switch (this.jobMode) {
            case 1:
               if (this.source != null) {
                  this.loadQueryResult(this.source, this.includeHeader);
               } else {
                  this.loadFile(this.firstArg, this.secondArg);
               }
               break;
            case 2:
               if (this.source != null) {
                  if (this.firstArg != null) {
                     this.exportQueryToFile(this.source, this.firstArg, this.secondArg, this.includeHeader);
                  } else {
                     this.copyQueryToClipboard(this.source, this.secondArg, this.includeHeader);
                  }
               } else {
                  this.exportToFile(this.firstArg, this.secondArg);
               }
               break;
            case 3:
               this.loadQueryResult(this.source, this.includeHeader);
               this.exportToFile(this.firstArg, this.secondArg);
               break;
            case 4:
               this.writeRowsToFile(this.firstArg, this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, this.includeHeader, this.quoteFlag, this.runOption);
               break;
            case 5:
               this.copyRowsToClipboard(this.firstArg, this.secondArg, this.fourthArg, this.fifthArg, this.includeHeader, this.quoteFlag, this.runOption);
               break;
            case 6:
               this.runQueryJob(this.firstArg, this.secondArg, this.fifthArg, this.includeHeader, this.quoteFlag);
         }

         this.finish();
      } catch (Exception e) {
         this.setWarning(e.getMessage());
         this.setSource(ERROR_TEXT);
         this.setSucceeded(false);
      }

   }

   /**
    * Counts separator matches outside double quotes and returns that number plus one, so an empty
    * line counts as one column. Bytes come from the platform default charset. A quote toggles the
    * quoted state, except a quote inside quotes that follows a backslash, which matches
    * writeCsvField's escaping. Example: a,"b,c",d with ',' has two matches outside quotes and
    * gives 3.
    */
   public int countColumns(String line, String separator) {
      byte[] chars = line.getBytes();
      byte[] sep = separator.getBytes();
      boolean inQuotes = false;
      int columnCount = 0;

      for(int i = 0; i < chars.length; ++i) {
         if (chars[i] == 34) {
            if (!inQuotes || i == 0 || chars[i - 1] != 92) {
               inQuotes = !inQuotes;
            }
         } else if (!inQuotes && chars[i] == sep[0]) {
            boolean matches = true;

            for(int j = 1; j < sep.length; ++j) {
               if (i + j >= chars.length || chars[i + j] != sep[j]) {
                  matches = false;
               }
            }

            if (matches) {
               ++columnCount;
            }
         }
      }

      return columnCount + 1;
   }

   /**
    * Splits source into targets from left to right. A backslash-quote yields a literal quote
    * anywhere, and inside quotes a doubled quote yields one quote. Any other quote only toggles
    * the quoted state and is dropped. An empty field is stored as NULL_TEXT, and unused trailing
    * slots stay null. Example: x,"a""b", with ',' gives x, a"b and NULL_TEXT. targets must have a
    * slot for every field on the line.
    */
   protected void splitLine(String[] targets, String source, String separator) {
      byte[] raw = source.getBytes();
      byte[] sepChars = separator.getBytes();
      // Each token byte comes from a distinct byte of the line, so a field cannot outgrow this
      // buffer.
      byte[] token = new byte[raw.length];
      int tokenSize = 0;
      int column = 0;
      boolean inQuotes = false;

      int i;
      for(i = 0; i < targets.length; ++i) {
         targets[i] = null;
      }

      for(i = 0; i < raw.length; ++i) {
         // Checked before the plain quote case, so an escaped quote does not toggle the quoted
         // state.
         if (raw[i] == 92 && i != raw.length - 1 && raw[i + 1] == 34) {
            ++i;
            token[tokenSize++] = raw[i];
         } else if (raw[i] == 34) {
            if (inQuotes && (i != 0 && raw[i - 1] == 92 || i != raw.length - 1 && raw[i + 1] == 34)) {
               ++i;
               token[tokenSize++] = raw[i];
            } else {
               inQuotes = !inQuotes;
            }
         } else if (!inQuotes && raw[i] == sepChars[0]) {
            boolean matches = true;

            for(int j = 1; j < sepChars.length; ++j) {
               if (i + j >= raw.length || raw[i + j] != sepChars[j]) {
                  matches = false;
               }
            }

            if (matches) {
               // Skips the rest of a multi-byte separator so its later bytes are not added to the
               // next field.
               i += sepChars.length - 1;
               targets[column++] = tokenSize == 0 ? NULL_TEXT : new String(token, 0, tokenSize);
               tokenSize = 0;
            }
         } else {
            token[tokenSize++] = raw[i];
         }
      }

      // The last field has no separator after it and is stored here; a line ending in a separator
      // gets NULL_TEXT as its final field.
      targets[column++] = tokenSize == 0 ? NULL_TEXT : new String(token, 0, tokenSize);
   }

   public void loadRows(Vector inputLines) {
      this.loadRows(inputLines, (String)null);
   }

   /**
    * Builds the table from strings already in memory. The column count comes from the first line
    * alone, so inputLines must be non-empty and no later line may have more fields; shorter lines
    * get zero-length trailing columns.
    */
   public void loadRows(Vector inputLines, String separator) {
      if (separator == null) {
         separator = DEFAULT_SEPARATOR;
      }

      this.columnCount = this.countColumns((String)inputLines.elementAt(0), separator);
      this.rowCount = inputLines.size();
      this.rowData = new Vector(this.rowCount, 10);
      this.rowOffsets = new Vector(this.rowCount, 10);
      String[] fields = new String[this.columnCount];

      for(int row = 0; row < this.rowCount && !this.paused; ++row) {
         this.splitLine(fields, (String)inputLines.elementAt(row), separator);
         int[] groups = new int[this.columnCount];

         int column;
         for(column = 0; column < this.columnCount; ++column) {
            // Each offset is the byte total of all earlier fields, with null counting as zero.
            // Example: fields ab, null and xyz give [0,2,2].
            groups[column] = column == 0 ? 0 : groups[column - 1] + (fields[column - 1] == null ? 0 : fields[column - 1].getBytes().length);
         }

         // Row length is the last offset plus the last field's length; in the example above, 2 + 3
         // = 5 bytes.
         byte[] rowBytes = new byte[groups[this.columnCount - 1] + (fields[this.columnCount - 1] == null ? 0 : fields[this.columnCount - 1].getBytes().length)];

         for(column = 0; column < this.columnCount; ++column) {
            // Null and zero-length fields copy nothing, so getValue returns a zero-length string
            // for both.
            if (fields[column] != null && fields[column].length() != 0) {
               System.arraycopy(fields[column].getBytes(), 0, rowBytes, groups[column], fields[column] == null ? 0 : fields[column].getBytes().length);
            }
         }

         this.rowData.add(rowBytes);
         this.rowOffsets.add(groups);
      }

   }

   public void loadFile(String sourcePath, String separator) {
      this.loadFileLimited(sourcePath, separator, -1);
   }

   /**
    * Loads the file in two passes like convertFile: scanReader sets the counts, then up to rowsMax
    * lines are parsed into the table, or all of them when rowsMax is -1. Example: a ten-line file
    * with rowsMax 2 sets rowCount to 2. Errors are logged rather than thrown, and any rows already
    * added are kept.
    */
   public void loadFileLimited(String sourcePath, String separator, int rowsMax) {
      AppSettings.setProgressText(LOAD_STATUS);
      if (separator == null) {
         separator = DEFAULT_SEPARATOR;
      }

      LineNumberReader reader = null;
      try {
         this.scanReader(new FileReader(new File(sourcePath)), separator);
         reader = new LineNumberReader(new FileReader(new File(sourcePath)));
         // Capacity grows by 1000 elements at a time.
         this.rowData = new Vector(this.rowCount, 1000);
         this.rowOffsets = new Vector(this.rowCount, 1000);
         String[] fields = new String[this.columnCount];
         if (this.rowCount > rowsMax && rowsMax != -1) {
            this.rowCount = rowsMax;
         }

         for(int row = 0; row < this.rowCount && !this.paused; ++row) {
            if ((row & 31) == 0) {
               // Posts progress every 32 lines, numbered from 1 for display.
               AppSettings.showColoredStatus((new StringBuffer(READ_PROGRESS)).append(row + 1).append(ROW_SUFFIX).toString(), Color.WHITE);
            }

            this.splitLine(fields, reader.readLine(), separator);
            int[] groups = new int[this.columnCount];

            int column;
            for(column = 0; column < this.columnCount; ++column) {
               groups[column] = column == 0 ? 0 : groups[column - 1] + (fields[column - 1] == null ? 0 : fields[column - 1].getBytes().length);
            }

            byte[] rowBytes = new byte[groups[this.columnCount - 1] + (fields[this.columnCount - 1] == null ? 0 : fields[this.columnCount - 1].getBytes().length)];

            for(column = 0; column < this.columnCount; ++column) {
               if (fields[column] != null && fields[column].length() != 0) {
                  System.arraycopy(fields[column].getBytes(), 0, rowBytes, groups[column], fields[column] == null ? 0 : fields[column].getBytes().length);
               }
            }

            this.rowData.add(rowBytes);
            this.rowOffsets.add(groups);
         }

         AppSettings.showColoredStatus((new StringBuffer(String.valueOf(this.rowCount))).append(LOAD_DONE).toString(), Color.WHITE);
      } catch (Exception e) {
         AppSettings.logError(e);
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (Exception e) {
            }
         }
      }

   }

   /**
    * Builds the table from a DataNode whose children are rows and whose grandchildren are cell
    * values, taking the column count from the first row. An empty node gives zero rows and zero
    * columns. Cells are stored as their toString() text, and offsets are summed from the lengths
    * of those strings.
    */
   public void loadFromDataNode(DataNode treeSource) {
      try {
         this.rowCount = treeSource.size();
         this.columnCount = this.rowCount == 0 ? 0 : ((DataNode)treeSource.get(0)).size();
         this.rowData = new Vector(this.rowCount, 1000);
         this.rowOffsets = new Vector(this.rowCount, 1000);

         for(int row = 0; row < this.rowCount && !this.paused; ++row) {
            DataNode firstColumn = (DataNode)treeSource.get(row);
            int[] groups = new int[this.columnCount];

            int column;
            for(column = 0; column < this.columnCount; ++column) {
               groups[column] = column == 0 ? 0 : groups[column - 1] + (firstColumn.get(column - 1) == null ? 0 : firstColumn.get(column - 1).toString().length());
            }

            byte[] rowBytes = new byte[groups[this.columnCount - 1] + (firstColumn.get(this.columnCount - 1) == null ? 0 : firstColumn.get(this.columnCount - 1).toString().length())];

            for(column = 0; column < this.columnCount; ++column) {
               if (firstColumn.get(column) != null && firstColumn.get(column).toString().length() != 0) {
                  System.arraycopy(firstColumn.get(column).toString().getBytes(), 0, rowBytes, groups[column], firstColumn.get(column) == null ? 0 : firstColumn.get(column).toString().length());
               }
            }

            this.rowData.add(rowBytes);
            this.rowOffsets.add(groups);
         }
      } catch (Exception e) {
         AppSettings.logError(e);
      }

   }

   /**
    * Adds one to rowCount for every line read and sets columnCount to the widest countColumns
    * result. It then posts both counts and closes the reader, which also closes input. An empty
    * file leaves columnCount at 0.
    */
   public void scanReader(Reader input, String separator) throws IOException {
      int columns = 0;
      LineNumberReader reader = new LineNumberReader(input);
      if (separator == null) {
         separator = DEFAULT_SEPARATOR;
      }

      for(String line = reader.readLine(); line != null; line = reader.readLine()) {
         ++this.rowCount;
         int newColumnCount = this.countColumns(line, separator);
         if (newColumnCount > columns) {
            columns = newColumnCount;
         }
      }

      this.columnCount = columns;
      AppSettings.setCountText((new StringBuffer(String.valueOf(this.columnCount))).append(COLUMNS_SUFFIX).toString());
      AppSettings.setHintText((new StringBuffer(String.valueOf(this.rowCount))).append(ROW_SUFFIX).toString());
      reader.close();
   }

   /**
    * Returns a value unchanged unless it contains the separator or a double quote. In that case it
    * is wrapped in QUOTE_MARK and every inner double quote is doubled, the style splitLine reads
    * back. Null becomes NULL_TEXT. Example: a"b becomes a""b inside the marks.
    */
   public String quoteValue(String input, String separator) {
      String output = input;
      if (input == null) {
         output = NULL_TEXT;
      } else {
         int commaPosition = input.indexOf(separator);
         int quotePosition = input.indexOf(34);
         if (commaPosition != -1 || quotePosition != -1) {
            StringBuffer buffer = new StringBuffer(input.length() + 10);
            buffer.append(QUOTE_MARK);
            buffer.append(input);
            buffer.append(QUOTE_MARK);
            if (quotePosition != -1) {
               // Scans between the first and last buffer characters so the added marks are not
               // doubled. i++ after insert moves past the original quote, and buffer.length() is
               // re-read as the buffer grows.
               for(int i = 1; i < buffer.length() - 1; ++i) {
                  if (buffer.charAt(i) == '"') {
                     buffer.insert(i++, '"');
                  }
               }
            }

            output = buffer.toString();
         }
      }

      return output;
   }

   /**
    * Decodes one cell from the row bytes. The start is the column's offset, and the length runs to
    * the next offset or, for the last column, to the end of the array. Example: offsets [0,2,2]
    * over five bytes give column 2 as bytes 2 to 4.
    */
   public String getValue(int row, int column) {
      return new String((byte[])this.rowData.elementAt(row), ((int[])this.rowOffsets.elementAt(row))[column], column == this.columnCount - 1 ? ((byte[])this.rowData.elementAt(row)).length - ((int[])this.rowOffsets.elementAt(row))[column] : ((int[])this.rowOffsets.elementAt(row))[column + 1] - ((int[])this.rowOffsets.elementAt(row))[column]);
   }

   /**
    * Replaces one cell by rebuilding the row's byte array from the bytes before the cell, the new
    * value and the bytes after it; every later offset shifts by the size change. The cast narrows
    * each char to its low byte. Example: for row abxyz with offsets [0,2,2], setting column 0 to q
    * gives qxyz and offsets [0,1,1]. The offsets array is changed in place.
    */
   public void setValue(String value, int row, int column) {
      byte[] bytes = (byte[])this.rowData.elementAt(row);
      int[] offsets = (int[])this.rowOffsets.elementAt(row);
      int originalSize = (column == this.columnCount - 1 ? bytes.length : offsets[column + 1]) - offsets[column];
      int newSize = value.length();
      int delta = newSize - originalSize;
      byte[] replacement = new byte[bytes.length + delta];
      int offset = 0;

      int i;
      for(i = 0; i < offsets[column]; ++i) {
         replacement[offset++] = bytes[i];
      }

      for(i = 0; i < newSize; ++i) {
         replacement[offset++] = (byte)value.charAt(i);
      }

      // For the last column nothing follows the cell.
      if (column < this.columnCount - 1) {
         for(i = offsets[column + 1]; i < bytes.length; ++i) {
            replacement[offset++] = bytes[i];
         }
      }

      this.rowData.setElementAt(replacement, row);

      for(i = column + 1; i < offsets.length; ++i) {
         offsets[i] += delta;
      }

   }

   /**
    * Joins the row's cells with separator, passing non-empty cells through quoteValue. An empty
    * cell adds nothing, so it appears as two separators in a row. The buffer capacity allows one
    * separator byte per column plus slack.
    */
   public String getRowText(int row, String separator) {
      byte[] bytes = (byte[])this.rowData.elementAt(row);
      int[] offsets = (int[])this.rowOffsets.elementAt(row);
      StringBuffer rowCopy = new StringBuffer(bytes.length + this.columnCount + 20);

      for(int i = 0; i < this.columnCount; ++i) {
         if (i > 0) {
            rowCopy.append(separator);
         }

         int length = (i == this.columnCount - 1 ? bytes.length : offsets[i + 1]) - offsets[i];
         if (length > 0) {
            rowCopy.append(this.quoteValue(new String(bytes, offsets[i], i == this.columnCount - 1 ? bytes.length - offsets[i] : offsets[i + 1] - offsets[i]), separator));
         }
      }

      return rowCopy.toString();
   }

   /**
    * Writes the table to standard output. Failures, including the RuntimeException that writeRows
    * throws on a write error, are reported with EXPORT_ERROR.
    */
   public void printRows(String separator) {
      try {
         PrintWriter writer = new PrintWriter(System.out);
         this.writeRows(writer, separator);
      } catch (Exception e) {
         AppSettings.reportError(e, EXPORT_ERROR);
      }

   }

   /**
    * Writes the table to path, and writeRows closes the FileWriter in every case. The saved-to
    * message goes to the task only while it is running; DONE_MESSAGE is shown either way.
    */
   public void exportToFile(String path, String separator) {
      try {
         FileWriter writer = new FileWriter(new File(path));
         this.writeRows(writer, separator);
         if (this.running) {
            this.setSource((new StringBuffer(SAVED_TO_PREFIX)).append(path).append(SAVED_TO_SUFFIX).toString());
         }

         AppSettings.showMessage(DONE_MESSAGE);
      } catch (Exception e) {
         AppSettings.reportError(e, (new StringBuffer(EXPORT_FAIL_PREFIX)).append(path).append(EXPORT_FAIL_SUFFIX).toString());
      }

   }

   /**
    * Renders the table into a string and places it on the system clipboard, with the selection
    * also acting as clipboard owner. Failures are only logged.
    */
   public void copyToClipboard(String separator) {
      try {
         StringWriter writer = new StringWriter();
         this.writeRows(writer, separator);
         Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         StringSelection selection = new StringSelection(writer.toString());
         clipboard.setContents(selection, selection);
         if (this.running) {
            this.setSource(CLIPBOARD_MESSAGE);
         }

         AppSettings.showMessage(DONE_MESSAGE);
      } catch (Exception e) {
         AppSettings.logError(e);
      }

   }

   /**
    * Writes one line per stored row, using getRowText, until paused. With no table loaded it
    * reports NO_DATA_MESSAGE, to the task when running and as an error otherwise, and only closes
    * dest. A write error is rethrown as RuntimeException, and the finally block still flushes and
    * closes the writer, which closes dest as well.
    */
   public void writeRows(Writer dest, String separator) {
      BufferedWriter writer = null;
      if (separator == null) {
         separator = DEFAULT_SEPARATOR;
      }

      if (this.rowData == null) {
         if (this.running) {
            this.setSource(NO_DATA_MESSAGE);
         } else {
            AppSettings.reportError((Exception)null, NO_DATA_MESSAGE);
         }

         try {
            dest.close();
         } catch (Exception e) {
         }
      } else {
         try {
            writer = new BufferedWriter(dest);

            // Bounded by rowData.size() rather than rowCount, so it writes exactly the rows
            // stored.
            for(int row = 0; row < this.rowData.size() && !this.paused; ++row) {
               String rowCopy = this.getRowText(row, separator);
               writer.write(rowCopy);
               writer.newLine();
            }
         } catch (Exception e) {
            throw new RuntimeException(e);
         } finally {
            if (writer != null) {
               try {
                  writer.flush();
                  writer.close();
               } catch (Exception e) {
               }
            }

         }

      }
   }

   /**
    * Writes a query's rows to path through writeQuery; the RuntimeException writeQuery throws on
    * failure is caught here and reported with the path.
    */
   public void exportQueryToFile(QueryExecutor result, String path, String separator, boolean includeHeader) {
      try {
         FileWriter writer = new FileWriter(new File(path));
         this.writeQuery(result, writer, separator, includeHeader);
         if (this.running) {
            this.setSource((new StringBuffer(SAVED_TO_PREFIX)).append(path).append(SAVED_TO_SUFFIX).toString());
         }

         AppSettings.showMessage(DONE_MESSAGE);
      } catch (Exception e) {
         AppSettings.reportError(e, (new StringBuffer(EXPORT_FAIL_PREFIX)).append(path).append(EXPORT_FAIL_SUFFIX).toString());
      }

   }

   /**
    * Writes a query's rows into a StringWriter and places the text on the system clipboard;
    * failures are only logged.
    */
   public void copyQueryToClipboard(QueryExecutor result, String separator, boolean includeHeader) {
      try {
         StringWriter writer = new StringWriter();
         this.writeQuery(result, writer, separator, includeHeader);
         Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         StringSelection selection = new StringSelection(writer.toString());
         clipboard.setContents(selection, selection);
         if (this.running) {
            this.setSource(CLIPBOARD_MESSAGE);
         }

         AppSettings.showMessage(DONE_MESSAGE);
      } catch (Exception e) {
         AppSettings.logError(e);
      }

   }

   /**
    * Writes a header or value field with backslash escaping, unlike quoteValue's doubling. A field
    * containing a double quote is wrapped in quotes, with each inner quote preceded by a
    * backslash. A field without a quote is wrapped only when it contains the separator. Example:
    * 5" pipe is written as "5\" pipe", and a,b with ',' as "a,b". countColumns and splitLine read
    * the backslash form back.
    */
   protected void writeCsvField(BufferedWriter writer, String field, String separator) throws IOException {
      int lastIndex = field.lastIndexOf(34);
      int commaIndex = lastIndex == -1 ? field.lastIndexOf(separator) : -1;
      if (lastIndex != -1 || commaIndex != -1) {
         // write(int) writes a single character, so 34 is a double quote and 92 a backslash.
         writer.write(34);
         if (lastIndex != -1) {
            int last = field.length();

            for(int i = 0; i < last; ++i) {
               if (field.charAt(i) == '"') {
                  writer.write(92);
               }

               writer.write(field.charAt(i));
            }
         } else {
            writer.write(field);
         }

         writer.write(34);
      } else {
         writer.write(field);
      }

   }

   /**
    * Formats a java.sql.Date in the default time zone as day, DATE_SEP, month name, DATE_SEP,
    * year, with ZERO_PAD before days below 10. Calendar fields 5, 2 and 1 are DAY_OF_MONTH, the
    * zero-based MONTH and YEAR. Example: day 7 with month field 2 gives ZERO_PAD, 7, then
    * MONTH_MAR. Any other object type throws ClassCastException.
    */
   public String formatDate(Object value) {
      Date date = (Date)value;
      GregorianCalendar dateValue = new GregorianCalendar();
      dateValue.setTime(date);
      int day = dateValue.get(5);
      int month = dateValue.get(2) + 1;
      int year = dateValue.get(1);
      return (new StringBuffer()).append(day < 10 ? (new StringBuffer(ZERO_PAD)).append(day).toString() : (new StringBuffer()).append(day).toString()).append(DATE_SEP).append(MONTH_NAMES[month]).append(DATE_SEP).append(year).toString();
   }

   /**
    * Formats hours, minutes and seconds (Calendar fields 11, 12 and 13, on a 24-hour clock) joined
    * by TIME_SEP without padding, so 9:05:03 gives 9, 5 and 3.
    */
   public String formatTime(Object value) {
      java.util.Date time = (java.util.Date)value;
      GregorianCalendar dateValue = new GregorianCalendar();
      dateValue.setTime(time);
      int hour = dateValue.get(11);
      int minute = dateValue.get(12);
      int second = dateValue.get(13);
      return (new StringBuffer())
              .append(hour)
              .append(TIME_SEP)
              .append(minute)
              .append(TIME_SEP)
              .append(second)
              .toString();
   }

   /**
    * Builds the same date part as formatDate. The time is appended after DATETIME_SEP only when
    * the hour, minute or second is non-zero, so an exact midnight gives the date alone. Minutes
    * and seconds below 10 get ZERO_PAD, hours do not, and milliseconds are dropped.
    */
   public String formatTimestamp(Object value) {
      Timestamp timestamp = (Timestamp)value;
      GregorianCalendar dateValue = new GregorianCalendar();
      dateValue.setTime(timestamp);
      int day = dateValue.get(5);
      int month = dateValue.get(2) + 1;
      int year = dateValue.get(1);
      int hour = dateValue.get(11);
      int minute = dateValue.get(12);
      int second = dateValue.get(13);
      String date = (new StringBuffer()).append(day < 10 ? (new StringBuffer(ZERO_PAD)).append(day).toString() : (new StringBuffer()).append(day).toString()).append(DATE_SEP).append(MONTH_NAMES[month]).append(DATE_SEP).append(year).toString();
      if (hour + minute + second > 0) {
         date = (new StringBuffer(String.valueOf(date))).append(DATETIME_SEP).append(hour).append(TIME_SEP).append(minute < 10 ? ZERO_PAD : NULL_TEXT).append(minute).append(TIME_SEP).append(second < 10 ? ZERO_PAD : NULL_TEXT).append(second).toString();
      }

      return date;
   }

   /**
    * Runs the query and streams its rows to outputStream: an optional label line, then one line
    * per result row until paused. Each column gets two codes: formats decides quoting as in
    * convertFile, and names picks the formatter (1 date, 2 time, 3 timestamp). Sets columnCount to
    * the result's width and rowCount to the number of rows written. Any failure is rethrown as
    * RuntimeException after the writer is flushed and closed.
    */
   public void writeQuery(QueryExecutor result, Writer outputStream, String separator, boolean includeHeader) {
      BufferedWriter writer = null;
      if (separator == null) {
         separator = DEFAULT_SEPARATOR;
      }

      try {
         if (this.running) {
            this.setSource(START_EXPORT);
         }

         // Stored before executing so that close() can cancel a long query.
         this.statement = result.getStatement();
         result.executeQuery();
         int[] formats = new int[result.getColumnCount()];
         int[] names = new int[result.getColumnCount()];
         int neverFormat = 0;
         int alwaysFormat = 1;
         int preserveFormat = 2;
         int trimFormat = 3;
         char firstChar = separator.charAt(0);
         // Same derivation as in convertFile: with ';' date columns get code 2, and with ',' they
         // get 0.
         int dateFormat = separator.length() == 1 ? (firstChar != '-' && firstChar < '0' ? neverFormat : preserveFormat) : alwaysFormat;
         int timeFormat = separator.length() == 1 ? (firstChar != ':' && firstChar < '0' ? neverFormat : preserveFormat) : alwaysFormat;
         int timestampFormat = separator.length() == 1 ? (firstChar != '-' && firstChar != ':' && firstChar < '0' ? neverFormat : preserveFormat) : alwaysFormat;

         for(int index = 0; index < formats.length; ++index) {
            // Reset to 0 (no formatter) for every column before the class checks.
            names[index] = neverFormat;
            String columnClass = result.getColumnClassName(index + 1);
            if (columnClass.equalsIgnoreCase(NAME_DATE)) {
               formats[index] = dateFormat;
               names[index] = alwaysFormat;
            } else if (columnClass.equalsIgnoreCase(NAME_TIME)) {
               formats[index] = timeFormat;
               names[index] = preserveFormat;
            } else if (columnClass.equalsIgnoreCase(NAME_TIMESTAMP)) {
               formats[index] = timestampFormat;
               names[index] = trimFormat;
            } else if (columnClass.equalsIgnoreCase(QUOTED_CLASS_A) || columnClass.equalsIgnoreCase(QUOTED_CLASS_B) || columnClass.equalsIgnoreCase(QUOTED_CLASS_C)) {
               formats[index] = alwaysFormat;
            } else {
               formats[index] = neverFormat;
            }
         }

         writer = new BufferedWriter(outputStream);
         this.columnCount = result.getColumnCount();
         int[] sumSize = new int[this.columnCount + 1];

         for(int index = 0; index <= this.columnCount; ++index) {
            sumSize[index] = index == 0 ? 0 : result.getColumnDisplaySize(index) + sumSize[index - 1];
         }

         if (this.running) {
            // Appends the column count to the task's output text.
            this.setOutput((new StringBuffer(String.valueOf(this.getOutput()))).append(this.columnCount).append(COLUMNS_SUFFIX).toString());
         }

         int column;
         if (includeHeader) {
            for(column = 0; column < this.columnCount; ++column) {
               String label = result.getColumnLabel(column + 1);
               if (column > 0) {
                  writer.write(separator);
               }

               if (label != null) {
                  // A null label leaves an empty field between separators.
                  this.writeCsvField(writer, label.toString(), separator);
               }
            }

            writer.newLine();
         }

         this.rowCount = 0;

         while(result.nextRow() && !this.paused) {
            for(column = 0; column < this.columnCount; ++column) {
               // Called exactly once per column, in column order.
               Object value = result.getObjectCurrent();
               if (value != null) {
                  // Date and time values are first turned into text by the matching formatter,
                  // then quoted according to the formats code; a null value writes nothing between
                  // separators.
                  if (names[column] == alwaysFormat) {
                     value = this.formatDate(value);
                  } else if (names[column] == preserveFormat) {
                     value = this.formatTime(value);
                  } else if (names[column] == trimFormat) {
                     value = this.formatTimestamp(value);
                  }
               }

               if (column > 0) {
                  writer.write(separator);
               }

               if (value != null) {
                  if (formats[column] == alwaysFormat) {
                     this.writeCsvField(writer, value.toString(), separator);
                  } else if (formats[column] == preserveFormat) {
                     writer.write(34);
                     writer.write(value.toString());
                     writer.write(34);
                  } else {
                     writer.write(value.toString());
                  }
               }
            }

            // Posts progress every 11 rows, counted before the increment: rows 0, 11, 22 and so
            // on.
            if (this.running && this.rowCount % 11 == 0) {
               this.setSource((new StringBuffer(String.valueOf(this.rowCount))).append(PROGRESS_ROWS).toString());
            }

            writer.newLine();
            ++this.rowCount;
         }

      } catch (Exception e) {
         throw new RuntimeException(e);
      } finally {
         if (writer != null) {
            try {
               writer.flush();
               writer.close();
            } catch (Exception e) {
            }
         }

      }

   }

   /**
    * Executes the query, storing its statement for close(), and copies the result set into the
    * table; failures are only logged.
    */
   public void loadQueryResult(QueryExecutor result, boolean includeHeader) {
      try {
         this.statement = result.getStatement();
         result.executeQuery();
         this.loadResultSet(result.getResultSet(), includeHeader);
      } catch (Exception e) {
         AppSettings.logError(e);
      }

   }

   /**
    * Copies a result set into the table, storing each value as its toString() bytes and null as
    * zero bytes. With includeHeader the column labels form row 0 and rowCount starts at 1, so
    * rowCount includes the header. Reading stops early when paused, and the rows read so far are
    * kept.
    */
   public void loadResultSet(ResultSet resultSet, boolean includeHeader) {
      try {
         ResultSetMetaData metaData = resultSet.getMetaData();
         this.rowData = new Vector(1000, 5000);
         this.rowOffsets = new Vector(1000, 5000);
         this.columnCount = metaData.getColumnCount();
         int[] sumSize = new int[this.columnCount + 1];

         for(int index = 0; index <= this.columnCount; ++index) {
            sumSize[index] = index == 0 ? 0 : metaData.getColumnDisplaySize(index) + sumSize[index - 1];
         }

         byte[][] fields = new byte[this.columnCount][];
         if (includeHeader) {
            int[] offsets = new int[this.columnCount];

            for(int columnIndex = 0; columnIndex < this.columnCount; ++columnIndex) {
               String label = resultSet.getMetaData().getColumnLabel(columnIndex + 1);
               fields[columnIndex] = label == null ? null : label.getBytes();
               offsets[columnIndex] = columnIndex == 0 ? 0 : offsets[columnIndex - 1] + (fields[columnIndex - 1] == null ? 0 : fields[columnIndex - 1].length);
            }

            // The label row array is null only when every label is null or empty and the last
            // label is null.
            byte[] bytes = offsets[this.columnCount - 1] == 0 && fields[this.columnCount - 1] == null ? null : new byte[offsets[this.columnCount - 1] + (fields[this.columnCount - 1] == null ? 0 : fields[this.columnCount - 1].length)];

            for(int i = 0; i < this.columnCount; ++i) {
               if (fields[i] != null && fields[i].length > 0) {
                  System.arraycopy(fields[i], 0, bytes, offsets[i], fields[i].length);
               }
            }

            this.rowData.add(bytes);
            this.rowOffsets.add(offsets);
         }

         this.rowCount = includeHeader ? 1 : 0;

         while(resultSet.next() && !this.paused) {
            int[] groups = new int[this.columnCount];

            for(int i = 0; i < this.columnCount; ++i) {
               Object raw = resultSet.getObject(i + 1);
               fields[i] = raw == null ? null : raw.toString().getBytes();
               groups[i] = i == 0 ? 0 : groups[i - 1] + (fields[i - 1] == null ? 0 : fields[i - 1].length);
            }

            byte[] rowBytes = groups[this.columnCount - 1] == 0 && fields[this.columnCount - 1] == null ? new byte[0] : new byte[groups[this.columnCount - 1] + (fields[this.columnCount - 1] == null ? 0 : fields[this.columnCount - 1].length)];

            for(int index = 0; index < this.columnCount; ++index) {
               if (fields[index] != null && fields[index].length > 0) {
                  System.arraycopy(fields[index], 0, rowBytes, groups[index], fields[index].length);
               }
            }

            this.rowData.add(rowBytes);
            this.rowOffsets.add(groups);
            ++this.rowCount;
         }

      } catch (Exception e) {
         AppSettings.logError(e);
      }

   }

   /**
    * Mode 6 job. Followed by position through startSqlJob and run(), label becomes runQueryJob's
    * input path, queryText its separator and body the query.
    */
   public void queueQueryJob(String label, String queryText, String body, boolean withHeader, boolean reverseOrder) {
      this.startSqlJob(6, (new StringBuffer(LABEL_QUERY_PREFIX)).append(label).toString(), label, queryText, (String)null, (String)null, body, withHeader, reverseOrder);
   }

   /**
    * Trial-runs a parameterised query on one data line. It takes a savepoint, loads the first line
    * (or the first two with a header), binds parameters from the data line, executes, reports
    * elapsed seconds and rolls back to the savepoint. Returns true only when the query ran. With
    * no parameters it returns false without a message; a null query is reported with
    * PARAMS_ERROR_MESSAGE.
    */
   public boolean runQueryJob(String inputPath, String separator, String query, boolean withHeader, boolean reverseOrder) {
      boolean done = false;
      if (separator == null) {
         separator = DEFAULT_SEPARATOR;
      }

      Savepoint mySavepoint = null;

      try {
         try {
            // If a savepoint cannot be set, the query still runs and the rollback below is
            // skipped.
            mySavepoint = QueryExecutor.getConnection2().setSavepoint();
         } catch (Exception e) {
            mySavepoint = null;
         }

         Vector<Integer> columnIndexes = new Vector();
         query = QueryExecutor.extractParams(query, true, columnIndexes);
         if (columnIndexes.size() == 0) {
            done = false;
         } else if (query != null) {
            // With a header, limit 2 keeps the header and the first data line, and getValue below
            // reads row 1; otherwise it reads row 0.
            this.loadFileLimited(inputPath, separator, withHeader ? 2 : 1);
            QueryExecutor queryResult = new QueryExecutor();
            queryResult.prepareQuery(query);
            long startTime = System.currentTimeMillis();

            for(int index = 0; index < columnIndexes.size(); ++index) {
               Integer value = (Integer)columnIndexes.elementAt(index);
               if (value != null) {
                  String paramText = this.getValue(withHeader ? 1 : 0, value - 1);
                  queryResult.setStringParam(index + 1, paramText);
               }
            }

            // reverseOrder chooses between running the statement as a query and advancing to its
            // first row, or running it as an update.
            if (reverseOrder) {
               this.statement = queryResult.getStatement();
               queryResult.executeQuery();
               queryResult.nextRow();
            } else {
               this.statement = queryResult.getStatement();
               queryResult.executeUpdate();
            }

            long endTime = System.currentTimeMillis();
            AppSettings.showWarning((new StringBuffer(String.valueOf((endTime - startTime) / 1000L))).append(ELAPSED_SUFFIX).toString());
            AppSettings.showMessage(DONE_SIMPLE);
            done = true;
            queryResult.closeStatements();
         } else {
            AppSettings.reportError((Exception)null, PARAMS_ERROR_MESSAGE);
            done = false;
         }
      } catch (Exception e) {
         AppSettings.logError(e);
      }

      // Changes made by the query are always undone.
      if (mySavepoint != null) {
         // Rollback failures are ignored, and done keeps the value set above.
         try {
            QueryExecutor.getConnection2().rollback(mySavepoint);
         } catch (Exception e) {
         }
      }

      return done;
   }

   /**
    * Mode 5 job, with the result placed on the clipboard. Followed by position through
    * startTextJobWithOptions, startSqlJob, run and copyRowsToClipboard, sourcePath and separator
    * reach convertFile as the source file and input separator. label arrives as the output
    * separator and outputPath as the query.
    */
   public void queueParamJob(String sourcePath, String separator, String label, String outputPath, boolean writeHeader, boolean quoteFlag, int runOption) {
      this.startTextJobWithOptions(5, (new StringBuffer(LABEL_PARAM_PREFIX)).append(sourcePath).append(LABEL_PARAM_SUFFIX).toString(), sourcePath, separator, (String)null, label, outputPath, writeHeader, quoteFlag, runOption);
   }

   /**
    * Mode 4 job. By the same positional path into writeRowsToFile, label becomes the query,
    * outputPath the output file and outputSeparator its separator. A null outputPath leaves the
    * label without its suffix and makes convertFile run each line as an update.
    */
   public void queueParamJobWithSuffix(String sourcePath, String separator, String outputPath, String outputSeparator, String label, boolean writeHeader, boolean quoteFlag, int runOption) {
      this.startTextJobWithOptions(4, (new StringBuffer(LABEL_PARAM_PREFIX)).append(sourcePath).append(outputPath == null ? NULL_TEXT : (new StringBuffer(LABEL_PARAM_SEP)).append(outputPath).toString()).toString(), sourcePath, separator, outputPath, outputSeparator, label, writeHeader, quoteFlag, runOption);
   }

   /**
    * Runs convertFile into a StringWriter and puts the text on the clipboard. Its outputPath
    * argument is passed as convertFile's output separator and outputSeparator as the query.
    * Returns false only when an exception is thrown, and that exception is logged.
    */
   public boolean copyRowsToClipboard(String sourcePath, String inputSeparator, String outputPath, String outputSeparator, boolean writeHeader, boolean quoteFlag, int runOption) {
      boolean done = false;

      try {
         StringWriter writer = new StringWriter();
         this.convertFile(sourcePath, inputSeparator, writer, outputPath, outputSeparator, writeHeader, quoteFlag, runOption);
         Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         StringSelection selection = new StringSelection(writer.toString());
         clipboard.setContents(selection, selection);
         done = true;
      } catch (Exception e) {
         AppSettings.logError(e);
      }

      return done;
   }

   /**
    * Runs convertFile writing to outputPath, or with no writer when outputPath is null, so that
    * each line runs as an update. Any exception is reported, recorded as the task's warning and
    * marks the task failed; the file writer is closed in every case.
    */
   public boolean writeRowsToFile(String sourcePath, String inputSeparator, String outputPath, String outputSeparator, String query, boolean writeHeader, boolean quoteFlag, int runOption) {
      boolean done = false;
      Writer output = null;

      try {
         output = outputPath == null ? null : new FileWriter(new File(outputPath));
         this.convertFile(sourcePath, inputSeparator, output, outputSeparator, query, writeHeader, quoteFlag, runOption);
         done = true;
         AppSettings.setProgressText(WRITE_DONE);
      } catch (Exception e) {
         AppSettings.reportError(e, (new StringBuffer(String.valueOf(e.getMessage()))).append(ERROR_SUFFIX).toString());
         this.setWarning(e.getMessage());
         this.setSource(FAIL_MESSAGE);
         this.setSucceeded(false);
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (Exception e) {
            }
         }
      }

      return done;
   }

   /**
    * Each char is XORed with a fixed mask and narrowed back to char, so applying the method twice
    * returns the input.
    */
   private static String xorDecode(String s) {
      char[] cs = new char[s.length()];
      for (int i = 0; i < cs.length; i++) {
         cs[i] = ((char) (s.charAt(i) ^ 0xFFFFA19D));
      }
      return new String(cs);
   }
}
