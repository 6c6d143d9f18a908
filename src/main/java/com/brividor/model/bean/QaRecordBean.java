/*
 * Pairs a question with its answer and a creation-time string. The setters store the given objects
 * by reference, so later changes to those objects show through this record.
 */
package com.brividor.model.bean;

public class QaRecordBean {
	private QaAnswerBean answer;

	private String createTime;

	private QaQuestionBean qaQuestion;

	public QaAnswerBean getAnswer() {
		return answer;
	}

	public String getCreateTime() {
		return createTime;
	}

	public QaQuestionBean getQaQuestion() {
		return qaQuestion;
	}

	public void setAnswer(QaAnswerBean answer) {
		this.answer = answer;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setQaQuestion(QaQuestionBean qaQuestion) {
		this.qaQuestion = qaQuestion;
	}
}
