/*
 * Groups a page of Quiz entries with its paging values (page, page count, page size, page type,
 * nummax), a status and a tag. All paging values are strings, so arithmetic such as deciding
 * whether another page exists needs parsing first.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class QuizRoot {

    /**
     * Stored as text; comparing page with pagemax as strings misorders them, for example "10"
     * before "9".
     */
    private String nummax;
    private String page;
    private String pagemax;
    private String pagesize;
    private String pagetype;
    /**
     * Null until setQuiz is called, so iterate only after a null check; an empty list and an
     * absent list are different states.
     */
    private List<Quiz> quiz;
    private String status;
    private String tag;

    public void setNummax(String nummax){
        this.nummax = nummax;
    }
    public String getNummax(){
        return this.nummax;
    }
    public void setPage(String page){
        this.page = page;
    }
    public String getPage(){
        return this.page;
    }
    public void setPagemax(String pagemax){
        this.pagemax = pagemax;
    }
    public String getPagemax(){
        return this.pagemax;
    }
    public void setPagesize(String pagesize){
        this.pagesize = pagesize;
    }
    public String getPagesize(){
        return this.pagesize;
    }
    public void setPagetype(String pagetype){
        this.pagetype = pagetype;
    }
    public String getPagetype(){
        return this.pagetype;
    }
    public void setQuiz(List<Quiz> quiz){
        this.quiz = quiz;
    }
    /**
     * Returns the stored reference itself, so adding or removing entries through it changes the
     * list this object holds.
     */
    public List<Quiz> getQuiz(){
        return this.quiz;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return this.status;
    }
    public void setTag(String tag){
        this.tag = tag;
    }
    public String getTag(){
        return this.tag;
    }

}
