/*
 * Stores and queries rows of an articles table in the newwebbrowser.db SQLite file, where each row
 * is a site or page with a category, a link, a last-visit time and a visit count. Methods reach
 * the database in one of two ways: most call this helper's getWritableDatabase, while others build
 * a new Dbtool over the caller's Context, hand it to Dbtool_manager, and put their work between
 * openDatabase and closeDatabase. Writes are batch inserts, updates keyed by articleId, Title,
 * SiteLink or Category, and deletes by flag, by age or by key. Most list methods return a Cursor
 * already moved to its first row and left open for the caller. onCreate and onUpgrade leave the
 * schema alone, and dbmodify rebuilds the articles table with an extra VisitCounter column.
 */
package com.velrozo.myappslauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQL treats column names without regard to case, so the Data column written by the visit counters
 * is the same column as the data column that deletearticle, DownloadSelection, numarticoli and
 * Last_Date filter on.
 */
public class Dbtool_web extends SQLiteOpenHelper {

    
    /**
     * The helper compares this with the version stored in the file, and calls onUpgrade when the
     * stored version is lower; onUpgrade does nothing here.
     */
    private static final int DATABASE_VERSION = 1;

    
    /**
     * The file name SQLiteOpenHelper opens, or creates on first use, in the app's database
     * directory.
     */
    private static final String DATABASE_NAME = "newwebbrowser.db";
   
    
    /**
     * The null factory argument makes the helper use the default Cursor type.
     */
    Dbtool_web(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION); //SQLiteOpenHelper(<Context>,<DatabaseName>,<Cursor>,<Versione>); => Cursor è null=standard
    }

    /**
     * Runs only when the database file is first created, and creates no tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        
    }

    /**
     * Empty, so raising DATABASE_VERSION alone changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
  
    
   /**
    * Inserts each ContentValues in Lista as one articles row, all in a single transaction. insert
    * reports a failed row by returning -1 rather than throwing, and that value is ignored, so a
    * row that breaks a constraint is skipped while the rest still commit. An empty list commits an
    * empty transaction.
    */
   public void insertArticle (ArrayList<ContentValues> Lista,Context context) {
       
       // A new Dbtool is built from the caller's Context on every call and given to the manager
       // before openDatabase; each openDatabase here is matched by the closeDatabase at the end of
       // the method.
       Dbtool_manager.initializeInstance(new Dbtool(context)); //context => Context from the activity 
       SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
       
       
		try {
                
                db.beginTransaction();
                
                
                
  		for (ContentValues CV : Lista){
  			// Insert a row
  			db.insert("articles", null, CV);
  		}
  		db.setTransactionSuccessful(); // This commits the transaction if there were no exceptions
  		db.endTransaction();
		} catch (SQLException e) {
                    e.printStackTrace();
		}
                
                // Runs after the try whether or not the catch ran, so the manager's open is always
                // paired with a close.
                Dbtool_manager.getInstance().closeDatabase();
      }

    
     /**
      * Performs the same batch insert into articles as insertArticle; the difference is that the
      * manager setup and openDatabase happen inside the try, so an SQLException thrown there is
      * also caught.
      */
     public void addpattern(ArrayList<ContentValues> Lista,Context context){
          
          try {
      
                Dbtool_manager.initializeInstance(new Dbtool(context));
                SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
              
                db.beginTransaction();

             for (ContentValues CV : Lista){
              // Insert a row
                db.insert("articles", null, CV);
             }
             db.setTransactionSuccessful(); // This commits the transaction if there were no exceptions
             db.endTransaction();
          } catch (SQLException e) {
             e.printStackTrace();
          }

                Dbtool_manager.getInstance().closeDatabase();
      }
  
    //aggiorna l'articolo con il nuovo update dei download mantenendo invariato l'id
    
    public int updatePattern(ArrayList<ContentValues> Lista,String idartic)
        {
            // Only the last element of Lista supplies the new values: for a list of 3 entries,
            // get(2) is used. An empty list makes the index -1, and get throws. The return value
            // is the number of rows changed, 0 when no articleId matches.
            int ret = 0;
            SQLiteDatabase db = this.getWritableDatabase(); //ATTENZIONE IN CHIAMATE MULTIPLE RISCHIA LE CHIAMATE SVUOTATE
             
            ret = db.update("articles", Lista.get(Lista.size()-1),  "articleId = ?", new String[]{idartic});
             
            return ret;
            
        }
    
       //aggiorna l'articolo mantenendo invariato l'id update a seguito di modifica della downloadlist

        public int updateArticle(HashMap<String,String> Lista)
        {
            // Copies five keys from the map into the update. A key missing from the map gives
            // null, which sets that column to NULL. The method returns the count of rows changed.
            int ret = 0;
             SQLiteDatabase db = this.getWritableDatabase(); //ATTENZIONE IN CHIAMATE MULTIPLE RISCHIA LE CHIAMATE SVUOTATE
             
             ContentValues CV = new ContentValues();
             CV.put("Category",Lista.get("Category"));
             CV.put("SiteName",Lista.get("SiteName"));
             CV.put("SiteSection",Lista.get("SiteSection"));
             CV.put("data",Lista.get("data"));
             CV.put("Title",Lista.get("Title"));

             ret = db.update("articles",CV,"articleId = ?",new String[]{Lista.get("articleId")});
             return ret;
            
        }
        
        /**
         * Matches on the data column, not articleId, so it can delete zero, one or many rows.
         * String.valueOf turns a null Idart into the text "null".
         */
        public void deletearticle(String Idart){
   
            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("DELETE FROM articles where data=?", new Object[]{String.valueOf(Idart)});
            
        }

        /**
         * The id is placed in the SQL as quoted text. SQLite applies the column's integer affinity
         * to the quoted value before comparing, so '5' matches articleId 5.
         */
        public void deletesite(int id){
   
            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("DELETE FROM articles where articleId='"+id+"'");
            
        } 
        /**
         * Deletes every row that set_art_todelete has flagged with DownloadPattern 'SELECTED NO'.
         */
        public void deleteTempEdition(Context context){
            
            Dbtool_manager.initializeInstance(new Dbtool(context));
            SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
            
            // The delete runs in a transaction, which is ended and the database released in finally
            // even if the delete throws.
            db.beginTransaction();
            try{
                    db.execSQL("DELETE FROM articles where DownloadPattern='"+"SELECTED NO"+"'");
                    db.setTransactionSuccessful();

               
            }finally{
               
                    db.endTransaction();
                    Dbtool_manager.getInstance().closeDatabase();
               
            }    
        }  
        
        
       /**
        * Expects currentTime in milliseconds, since the offset is 21 days of milliseconds. It
        * deletes every row whose data_Lettura is at or before that cutoff, whatever its category.
        */
       public void DeleteTempHystory(Context context,long currentTime){      
            Dbtool_manager.initializeInstance(new Dbtool(context));
            SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
            
            db.beginTransaction();
            // cancella le voci non visitate da 21 giorni
            currentTime = currentTime-(21*24*60*60*1000);
            // The offset 21*24*60*60*1000 is 1,814,400,000, which fits in an int, so the product
            // does not overflow before it is subtracted from the long. Example: currentTime
            // 2,000,000,000,000 gives a cutoff of 1,998,185,600,000.
            try{
                    db.execSQL("DELETE FROM articles where data_Lettura<='"+currentTime+"'");
                    db.setTransactionSuccessful();

               
            }finally{
               
                    db.endTransaction();
                    Dbtool_manager.getInstance().closeDatabase();
               
            }   
        
       }
       
        /**
         * Walks the 'WEBPAGE CHRONOLOGY' rows last visited at or before currentTime, oldest first.
         * For each row it deletes the row and the cached image file named after its id.
         */
        public void DeleteIdTempHystory(Long currentTime,Context context){
            Dbtool_manager.initializeInstance(new Dbtool(context));
            SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
            
            db.beginTransaction();
            Cursor cursor = db.rawQuery("Select articleId _id, * FROM articles where Category='WEBPAGE CHRONOLOGY'AND data_Lettura<='"+currentTime+"'ORDER BY data_Lettura ASC ", null);     
            try{
                if (cursor.moveToFirst()) do{ 
                    // Column 0 is the _id alias of articleId. getColumnIndex(getColumnName(i))
                    // gives back i because the selected names are distinct.
                    String Idart = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))); //cursor.getcolumnindex => Nome della colonna / metodo .getcolumnname => indice
                    // Index 7 is data_Lettura under the column order dbmodify creates: 0 _id, 1
                    // articleId, 2 Category, 3 SiteName, 4 SiteSection, 5 data, 6 Title, 7
                    // data_Lettura.
                    long data_lett = cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(7)));
                    
                    // Repeats the filter the query already applied, so each returned row passes
                    // it.
                    if(data_lett<=currentTime){
                        db.execSQL("DELETE FROM articles where articleId='"+Idart+"'");
                        // The image is looked for as <articleId>myps.jpg in the external cache
                        // directory. File.delete returns false when the file is absent, and that
                        // result is ignored.
                        File pngFile = new File(context.getExternalCacheDir().getAbsolutePath()+File.separator+Idart+"myps.jpg"); 
                        pngFile.delete();
                    }
                    
                    
                }while(cursor.moveToNext());

               
            }finally{
                // setTransactionSuccessful sits in finally, so rows deleted before any exception
                // are still committed when endTransaction runs. Image files are removed as the
                // loop goes, outside the transaction.
                cursor.close();
                db.setTransactionSuccessful();
                db.endTransaction();
                Dbtool_manager.getInstance().closeDatabase();
               
            }      
            
        }      
        
        
        
        /**
         * For each row whose data equals Idart, flags every row with the same Title as 'SELECTED
         * SI'. This can include rows whose data value is different.
         */
        public void DownloadSelection(String Idart){
   
             SQLiteDatabase db = this.getWritableDatabase();
 
             Cursor cursor = db.rawQuery("Select articleId _id,Title,Data_Creazione,DownloadPattern FROM articles WHERE data=?", new String[]{String.valueOf(Idart)});
             
             
             // The do-while runs only when the cursor holds at least one row.
             if (cursor.moveToFirst()) do{ 
             
                // Index 1 is Title among the four selected columns.
                String artName = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))); //cursor.getcolumnindex => Nome della colonna / metodo .getcolumnname => indice 
                ContentValues CV =new ContentValues();
                CV.put("DownloadPattern","SELECTED SI"); //AGGIUNGE BOOLEANO
                db.update("articles", CV, "Title=?", new String[]{artName});
                
 
             }while(cursor.moveToNext());
             
        }
       
        /**
         * Writes an integer into Data_Creazione. set_art_Preferito writes text into the same
         * column, and List_Preferiti filters it for 'SI'.
         */
        public void set_creation_date(String row_id,Integer creation_dt){
            
            SQLiteDatabase db =getWritableDatabase();
            
            ContentValues CV = new ContentValues();
            CV.put("Data_Creazione",creation_dt);
            db.update("articles", CV, "articleId=?", new String []{row_id}); 

      
        
        }   
        
        /**
         * Sets data_Lettura for the row with this articleId. That column drives the 21-day cleanup
         * and every LastVisited ordering.
         */
        public void set_last_visit(String row_id,long last_visit){
        
            SQLiteDatabase db =getWritableDatabase();
            
            Cursor cursor =db.rawQuery( "SELECT articleId _id, * FROM articles where articleId=? ORDER BY articleId ASC ", new String[]{String.valueOf(row_id)});
            
            if (cursor!=null){
            
                 
                 cursor.moveToFirst();
                
            }
            
            ContentValues CV = new ContentValues();          
            CV.put("data_Lettura",last_visit);
            db.update("articles", CV, "articleId=?", new String []{row_id});

        
        
        }

        /**
         * Reads the row's current Data through SUM and writes back that value plus one, so Data 4
         * becomes 5. articleId is unique, so the group holds at most one row. If no row matches,
         * moveToFirst finds nothing and getInt at column 2 throws.
         */
        public void set_visit_counter(String row_id){
          
            SQLiteDatabase db =getWritableDatabase();
            
            Cursor cursor =db.rawQuery( "SELECT MAX(articleId) _id, Category, SUM(Data) FROM articles where articleId=? GROUP BY Category ", new String[]{String.valueOf(row_id)});
            if (cursor!=null){
            
                 
                 cursor.moveToFirst();
                
            }
            
            int counter = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(2)));
            counter = counter+1;
            
            ContentValues CV = new ContentValues();          
            CV.put("Data",counter);
            db.update("articles", CV, "articleId=?", new String []{row_id});


        
        }        
        
        /**
         * The row is found by Title, although the parameter is named row_id. Passing 'SI' as
         * creation_dt makes the row appear in List_Preferiti.
         */
        public void set_art_Preferito(String row_id,String creation_dt){
            
            SQLiteDatabase db =getWritableDatabase();
              
            ContentValues CV = new ContentValues();
            CV.put("Data_Creazione",creation_dt);
            CV.put("DownloadPattern","SELECTED SI"); //AGGIUNGE BOOLEANO
            db.update("articles", CV, "Title=?", new String []{row_id});

      
        
        }
       
        /**
         * Flags rows by Title for removal. deleteTempEdition later deletes every row with this
         * flag.
         */
        public void set_art_todelete(String row_id){
   
             SQLiteDatabase db =getWritableDatabase();
              
             ContentValues CV = new ContentValues();
             CV.put("DownloadPattern","SELECTED NO");
             db.update("articles", CV, "Title=?", new String []{row_id});

        
        }
        
        /**
         * Deletes every row whose Category equals the argument, which can be a whole group of
         * rows.
         */
        public void delete_art_selected(String row_id){
   
            SQLiteDatabase db =getWritableDatabase();
              
             db.delete("articles", "Category=?", new String []{row_id});

        
        }
        
        /**
         * Flags every row whose SiteLink equals the argument as 'SELECTED SI'.
         */
        public void download_art_selected(String row_id){
   
            SQLiteDatabase db =getWritableDatabase();
              
             ContentValues CV = new ContentValues();
             CV.put("DownloadPattern","SELECTED SI");
             db.update("articles", CV, "SiteLink=?", new String []{row_id});

        
        }
       
    /* restituisce tutta la lista di download del Db */
        
     public  ArrayList<HashMap< String,String>> getAllArticles() {
            
         // Turns every articles row into a map. The map's keys come from fixed column positions 0
         // to 5, which under dbmodify's order are articleId, Category, SiteName, SiteSection, data
         // and Title.
         ArrayList<HashMap< String,String>> wordList = new  ArrayList<HashMap< String,String>>();
       
	 SQLiteDatabase db = this.getWritableDatabase();
	 String selectQuery = "SELECT  * FROM " + "articles";

          Cursor cursor  = db.rawQuery(selectQuery, null);
  
	
              // looping through all rows and adding to list
	
                if (cursor.moveToFirst()) {
			do {
                               
                                HashMap<String,String> map = new HashMap<String,String>();
                                
                                map.put("ArticleId", cursor.getString(0));
                                map.put("Category", cursor.getString(1));
                                map.put("SiteName", cursor.getString(2));
                                map.put("SiteSection", cursor.getString(3));
                                map.put("data", cursor.getString(4));
                                map.put("Title", cursor.getString(5));
                               
                               wordList.add(map);
				 
			} while (cursor.moveToNext());

		}
		// This cursor is closed before returning, because only the copied maps leave the method.
		cursor.close();
	 
		return wordList;

  }

     /**
      * Opens the database through the manager and returns a cursor over all rows, sorted by
      * SiteSection, then by newest articleId. Only the exception path closes the database. In that
      * case the method returns null.
      */
     public Cursor fetchAllArticles(Context contx){ //Cursore principale per l'apertura del main della lista dei download => statica
        
        Dbtool_manager.initializeInstance(new Dbtool(contx));
        SQLiteDatabase db =Dbtool_manager.getInstance().openDatabase();
    
        Cursor cursor =null;
        
     try {
         cursor =db.rawQuery( "SELECT articleId _id, * FROM articles ORDER BY SiteSection ASC,articleId DESC ", null);
         
         if (cursor!=null){
            
             cursor.moveToFirst();

         }
         
      
         // The database stays open for the cursor handed back to the caller.
         
     } catch (Exception e) {
         e.printStackTrace();
         Dbtool_manager.getInstance().closeDatabase();
      }
        
     return cursor;
    
  }

    
     /**
      * Returns at most numArt rows, taking the highest articleIds first. The limit is bound as a
      * string argument.
      */
     public Cursor fetchlastarticles(String numArt){
        SQLiteDatabase db =getWritableDatabase();
    
      
        Cursor cursor =db.rawQuery( "SELECT articleId _id, * FROM articles ORDER BY articleId DESC, SiteSection ASC LIMIT ?", new String[]{numArt});
      
        if (cursor!=null){
            
             cursor.moveToFirst();
            
        }

        return cursor;
    
  
}
    
     /**
      * An aggregate without GROUP BY always yields one row, so moveToFirst succeeds even on an
      * empty table, and column 0 holds MAX(articleId).
      */
     public int get_maxId(){
         // Seleziona l'id dell'ultimo download 
        SQLiteDatabase db = this.getWritableDatabase(); 
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id FROM articles", null);  ///attenzionedel nome della colonna NB: usare l'id 
        int FinalId=0;
        if (cursor!=null){
                
            cursor.moveToFirst();
            FinalId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
            return FinalId;

        }

        return FinalId;
    }
    
        
   /**
    * Returns the articleId of the first row whose SiteLink equals link, or 0 when there is none.
    */
   public int get_urlId(String link){
         // Seleziona l'id associato al link
        SQLiteDatabase db = this.getWritableDatabase(); 
        String query = "SELECT(articleId) _id FROM articles where SiteLink=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(link)});
        int FinalId=0;
        if (cursor.moveToFirst()){ 
            FinalId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
            return FinalId;

        }

        return FinalId;
    }
    
     /**
      * Returns the sum of Data over the whole table. Column 1 is SUM(Data); column 0 is only the
      * _id alias.
      */
     public int get_visit_counter(){  
         
        // Seleziona la somma dei contatori di visita delle entry nella tabella per la cronologia 
        SQLiteDatabase db = this.getWritableDatabase(); 
        
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id,SUM(Data) FROM articles", null);  ///attenzionedel nome della colonna NB: usare l'id 
        
        int  Counter=0;
        if (cursor!=null){
                
            cursor.moveToFirst();
            Counter = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(1))); 
            return Counter;

        }
        
        return Counter;
        
    }

    /**
     * Builds one summary per Category: a row count, the summed Data, the latest data_Lettura, and
     * a comma-joined list of data_Lettura:SiteLink:SiteName entries. GROUP_CONCAT skips an entry
     * when any part is NULL, because concatenating NULL gives NULL. The join matches on
     * data_Lettura alone, so a summary is repeated for each article sharing that timestamp, and
     * the Category column comes from that article.
     */
    public Cursor List_CategoryGroup(){

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT articles.articleId _id, articles.Category,subquery.Conteggio AS Conteggio ,subquery.maxdata AS maxdata,subquery.App_Group,subquery.sumdata AS sumdata FROM articles,(SELECT Category, COUNT(Category) as Conteggio,SUM(Data) as sumdata,MAX(data_Lettura) as maxdata,GROUP_CONCAT( data_Lettura|| ':' ||SiteLink || ':' || SiteName) as App_Group FROM articles GROUP BY Category )subquery  WHERE subquery.maxdata=articles.data_Lettura", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }
    
    
      /**
       * Gives one row per SiteName with its row count. MAX(articleId) supplies the _id column that
       * Android's CursorAdapter expects.
       */
      public Cursor List_SiteNameGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id, SiteName, COUNT(SiteName) FROM articles GROUP BY SiteName ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }
      
     /**
      * Gives one row per SiteSection with its row count; List_Sezioni runs the same query.
      */
     public Cursor List_SiteSectionGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection) FROM articles GROUP BY SiteSection ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }

     /**
      * Returns the rows of one Category, sorted by SiteName.
      */
     public Cursor List_Category(String Cat){
        SQLiteDatabase db = this.getWritableDatabase();
        
        String query = "SELECT articleId _id, * FROM articles where Category=? ORDER BY SiteName ASC ";
        
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Cat)});
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}
      
       /**
        * Returns the articleId of the first row with this SiteLink, or 0. It gives the same result
        * as get_urlId while selecting every column.
        */
       public int get_url_id(String url){
        SQLiteDatabase db = this.getWritableDatabase();
        
        String query = "SELECT articleId _id, * FROM articles where SiteLink=?";
        
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(url)});
        int id=0;
        
        if (cursor.moveToFirst()){
            id = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
        };
       
        return id;}

     /**
      * The integer id is placed in the SQL quoted, and integer affinity makes it match articleId.
      * articleId is unique, so the cursor holds at most one row.
      */
     public Cursor List_SiteDetails(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        
        String query = "SELECT articleId _id, * FROM articles where articleId='"+id+"' ORDER BY Category ASC ";
        
        Cursor cursor = db.rawQuery(query, null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}
     
      // visualizzazione cronologia navigazione

     
      public Cursor List_AllLastVisited(){
        // Returns every row, sorted with the most recently visited first.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT articleId _id, * FROM articles ORDER BY data_Lettura DESC ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
        return cursor;}

      
    /**
     * Returns one category's rows, sorted with the most recent visit first.
     */
    public Cursor List_CategoryLastVisited(String Cat){
        SQLiteDatabase db = this.getWritableDatabase();
        
        String query = "SELECT articleId _id, * FROM articles where Category=? ORDER BY data_Lettura DESC ";
        
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Cat)});
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}
    
    /**
     * Returns one category's rows, sorted by visit count (the Data column), highest first.
     */
    public Cursor List_CategoryMostVisited(String Cat){
        SQLiteDatabase db = this.getWritableDatabase();
        
        String query = "SELECT articleId _id, * FROM articles where Category=? ORDER BY Data DESC ";
        
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Cat)});
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}

    
    
     /**
      * Works like List_CategoryGroup without the sum. The outer query has no ORDER BY of its own,
      * and SQL does not promise that the subquery's ordering carries through the join.
      */
     public Cursor List_CategoryLastVisitedGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT articles.articleId _id, articles.Category,subquery.Conteggio AS Conteggio ,subquery.maxdata AS maxdata,subquery.App_Group FROM articles,(SELECT Category, COUNT(Category) as Conteggio,MAX(data_Lettura) as maxdata,GROUP_CONCAT( data_Lettura|| ':' ||SiteLink || ':' || SiteName) as App_Group FROM articles GROUP BY Category ORDER BY data_Lettura DESC)subquery WHERE subquery.maxdata=articles.data_Lettura", null);   
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }
    
    /**
     * Gives one row per Category, ordered by total visits. Columns: _id, Category, count, latest
     * visit, the concatenated entries, and then SUM(Data) at index 5.
     */
    public Cursor List_CategoryMostVisitedGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id, Category, COUNT(Category),MAX(data_Lettura), GROUP_CONCAT( data_Lettura|| ':' ||SiteLink || ':' || SiteName) as App_Group,SUM(Data) FROM articles GROUP BY Category ORDER BY SUM(Data) DESC  ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }
    
      /**
       * Gives one row per SiteSection, ordered by its latest data_Lettura, newest first.
       */
      public Cursor List_SiteSectionLastVisitedGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection),MAX(data_Lettura)  FROM articles GROUP BY SiteSection ORDER BY MAX(data_Lettura) DESC  ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }
    
     /**
      * Despite the name, it does no grouping: it returns every row sorted by Data, highest first.
      */
     public Cursor List_SiteSectionMostVisitedGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT articleId _id, * FROM articles ORDER BY Data DESC ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}
    
     
     /**
      * Gives one row per SiteName, ordered by its latest visit, newest first.
      */
     public Cursor List_SiteNameLastVisitedGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id, SiteName, COUNT(SiteName),MAX(data_Lettura)  FROM articles GROUP BY SiteName ORDER BY MAX(data_Lettura) DESC  ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }
      
      /**
       * Gives one row per SiteName, ordered by summed Data. Columns by index: 0 _id, 1 SiteName, 2
       * SiteSection, 3 SUM(Data), 4 Title, 5 Lettura, 6 Data_Creazione, 7 the count.
       */
      public Cursor List_SiteNameMostVisitedGroup(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id, SiteName, MAX(SiteSection), SUM(Data),MAX(Title),MAX(Lettura),MAX(Data_Creazione),COUNT(SiteName) FROM articles GROUP BY SiteName ORDER BY SUM(Data) DESC  ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }
      
     /**
      * Returns all rows for one SiteName, newest articleId first.
      */
     public Cursor List_SiteName(String SiteName){
        SQLiteDatabase db = this.getWritableDatabase();
        
        String query = "SELECT articleId _id, * FROM articles where SiteName=? ORDER BY articleId DESC ";
        
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(SiteName)});
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}
     
    
     /**
      * Returns all rows for one SiteSection, newest articleId first.
      */
     public Cursor List_SiteSection(String SiteSection){
        SQLiteDatabase db = this.getWritableDatabase();
        
        String query = "SELECT articleId _id, * FROM articles where SiteSection=? ORDER BY articleId DESC ";
        
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(SiteSection)});
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}


         /**
          * Lists the rows whose Data_Creazione holds the text 'SI', as set_art_Preferito writes
          * it.
          */
         public Cursor List_Preferiti(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT articleId _id, * FROM articles where Data_Creazione ='SI' ORDER BY SiteSection ASC, articleId DESC ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;}
         

         public Cursor List_Sezioni(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection) FROM articles GROUP BY SiteSection ", null);
        if (cursor!=null){
            cursor.moveToFirst();
        };
            return cursor;
        }

         /**
          * Gives one row per distinct data value, paired with its highest articleId.
          */
         public Cursor Last_Date(){
        SQLiteDatabase db = this.getWritableDatabase(); 
        Cursor cursor = db.rawQuery("SELECT MAX(articleId) _id,data FROM articles GROUP BY data ", null);

       if (cursor!=null){          
            cursor.moveToFirst();
        };
        return cursor;}

    /**
     * getCount gives the total number of matching rows, no matter where the cursor sits, so an
     * empty result gives 0.
     */
    public int numarticoli(String iddata){
      
        SQLiteDatabase db = this.getWritableDatabase();
        int count =0;
        Cursor cursor = db.rawQuery("SELECT articleId _id FROM articles where data=?", new String[]{String.valueOf(iddata)});
        
        if (cursor!=null){
            cursor.moveToFirst();
            
            count = cursor.getCount();
            
            
        };
            
        return count;}
   
    /**
     * Counts the rows whose SiteLink equals url, then closes both the cursor and the manager's
     * database. Under dbmodify's UNIQUE SiteLink the count is 0 or 1.
     */
    public int fetchArtUrl(String url,Context contx){ //Cursore principale per l'apertura del main della lista dei download
        
       String query;
       query = "SELECT articleId _id, SiteLink FROM articles where SiteLink=?";
       Dbtool_manager.initializeInstance(new Dbtool(contx));
       SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
       
       Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(url)});
    
    
       if (cursor!=null){
            
             cursor.moveToFirst();
            
       }
        int count = cursor.getCount();
        cursor.close();
        Dbtool_manager.getInstance().closeDatabase();
        return count;
    
    }
    
    /**
     * Reads positions 1 to 5 of a contacts row chosen by contactId. If several rows match, the
     * last one overwrites the map; if none match, the map comes back empty.
     */
    public HashMap<String, String> getContactInfo(String id) {
        HashMap<String, String> contact = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + "contacts" + " where " + "contactId" + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            do {
               contact.put("firstName",cursor.getString(1));
               contact.put("lastName",cursor.getString(2));
               contact.put("phoneNumber",cursor.getString(3));
               contact.put("emailAddress",cursor.getString(4));
               contact.put("homeAddress",cursor.getString(5));
            } while (cursor.moveToNext());
        }

        return contact;
    }

    /**
     * Sets data_Lettura on every row whose SiteLink equals row_id, rather than matching by
     * articleId.
     */
    public void set_last_visit_package(String row_id,long last_visit){
    
        SQLiteDatabase db =getWritableDatabase();
        
        Cursor cursor =db.rawQuery( "SELECT articleId _id, * FROM articles where SiteLink=? ORDER BY articleId ASC ", new String[]{String.valueOf(row_id)});
        
        if (cursor!=null){
        
             
             cursor.moveToFirst();
            
        }
        
        ContentValues CV = new ContentValues();          
        CV.put("data_Lettura",last_visit);
        db.update("articles", CV, "SiteLink=?", new String []{row_id});
    
    
    }
    
        /**
         * Adds one to the Data sum of the first Category group for this SiteLink and writes the
         * result to every row with that link. A single row with Data 9 becomes 10. If no row has
         * the link, getInt throws.
         */
        public void set_visit_counter_package(String row_id){
          
            SQLiteDatabase db =getWritableDatabase();
            
            Cursor cursor =db.rawQuery( "SELECT MAX(articleId) _id, Category, SUM(Data) FROM articles where SiteLink=? GROUP BY Category ", new String[]{String.valueOf(row_id)});
            if (cursor!=null){
            
                 
                 cursor.moveToFirst();
                
            }
            
            int counter = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(2)));
            counter = counter+1;
            
            ContentValues CV = new ContentValues();          
            CV.put("Data",counter);
            db.update("articles", CV, "SiteLink=?", new String []{row_id});


        }
        
         /**
          * Rebuilds articles with a trailing VisitCounter column set to NULL, keeping the other
          * fourteen columns and every articleId. getReadableDatabase normally returns the same
          * writable connection, which the DDL needs. If any statement throws, endTransaction rolls
          * back the whole rebuild, because SQLite DDL is transactional. Running it again keeps the
          * table's shape but resets VisitCounter to NULL.
          */
         public void dbmodify(){
            
            SQLiteDatabase db =getReadableDatabase();
            db.beginTransaction();
            try{
                // The backup is a TEMPORARY table, so it lives only on this connection and is
                // dropped again before the commit.
                db.execSQL("CREATE TEMPORARY TABLE backup (articleId INTEGER PRIMARY KEY, Category TEXT NOT NULL, SiteName TEXT NOT NULL, SiteSection TEXT, data INTEGER, Title TEXT,data_Lettura INTEGER,Data_Creazione INTEGER,DataUltimaLettura INTEGER,DownloadPattern TEXT,SiteLink TEXT NOT NULL UNIQUE,Timing Text,DescArt Text,sitethumbnail Text);");
                db.execSQL("INSERT INTO backup SELECT articleId,Category,SiteName,SiteSection,data,Title,data_Lettura,Data_Creazione,DataUltimaLettura,DownloadPattern,SiteLink,Timing,DescArt,sitethumbnail FROM articles;");
                db.execSQL("DROP TABLE articles;");
                db.execSQL("CREATE TABLE articles(articleId INTEGER PRIMARY KEY, Category TEXT NOT NULL, SiteName TEXT NOT NULL, SiteSection TEXT, data INTEGER, Title TEXT, data_Lettura INTEGER, Data_Creazione INTEGER, DataUltimaLettura INTEGER, DownloadPattern TEXT, SiteLink TEXT NOT NULL UNIQUE, Timing Text, DescArt Text, sitethumbnail Text, VisitCounter INTEGER);");
                db.execSQL("INSERT INTO articles SELECT articleId,Category,SiteName,SiteSection,data,Title,data_Lettura,Data_Creazione,DataUltimaLettura,DownloadPattern,SiteLink,Timing,DescArt,sitethumbnail,NULL FROM backup;");
                db.execSQL("DROP TABLE backup;");    
                db.setTransactionSuccessful();
            }finally{
               
               
                db.endTransaction();
               
            }

            
        
        
        }
    
    }
