package com.brividor.model.bean;

import java.io.Serializable;

/**
 * The Q&A question attached to a message, stored as JSON in the message table.
 */
public class QaQuestionBean implements Serializable {
}
