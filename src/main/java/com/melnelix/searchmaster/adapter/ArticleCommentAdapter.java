package com.melnelix.searchmaster.adapter;

import android.content.Context;

import com.melnelix.searchmaster.entities.BlogCommentEntity;

import java.util.List;

/**
 * Comment rows of a dictionary article; they have the shape of blog comments.
 */
public class ArticleCommentAdapter extends BlogCommentAdapter {

	public ArticleCommentAdapter(Context mcontext, List<BlogCommentEntity.RetDataEntity> list) {
		super(mcontext, list);
	}
}
